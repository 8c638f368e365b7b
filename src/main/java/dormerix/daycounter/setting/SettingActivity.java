/*
 * Settings screen made of five collapsible sections: counter, font, background, wording and
 * notifications. Each section has a header row, a content layout, an arrow image and an expanded
 * flag, which its toggle listener flips. The font, background, wording and notification rows are
 * built by their listener on first expand and kept in the matching field. The counter section's
 * single checkbox is built here in onCreate. Row listeners write each change straight to prefs, so
 * nothing is saved on leaving the screen.
 */
package dormerix.daycounter.setting;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dormerix.daycounter.BaseActivity;
import dormerix.daycounter.R;

public class SettingActivity extends BaseActivity {
	
	/**
	 * Header rows are used only to attach the toggle listeners.
	 */
	private RelativeLayout counterRow;
	LinearLayout counterLayout;
	ImageView counterArrow;
	/**
	 * Starts false in onCreate; the matching toggle listener flips it.
	 */
	boolean counterExpanded;
	
	private RelativeLayout fontRow;
	LinearLayout fontLayout;
	ImageView fontArrow;
	boolean fontExpanded;
	/**
	 * Null until the font section is first expanded, when FontToggleListener builds it.
	 */
	TextSettingsSection fontSetting;
	
	private RelativeLayout bgRow;
	LinearLayout bgLayout;
	ImageView bgArrow;
	boolean bgExpanded;
	/**
	 * Null until the background section is first expanded, when BackgroundToggleListener builds
	 * it.
	 */
	ColorSettingsSection bgSetting;
	
	private RelativeLayout wordingRow;
	LinearLayout wordingLayout;
	ImageView wordingArrow;
	boolean wordingExpanded;
	/**
	 * Null until the wording section is first expanded, when WordingToggleListener builds it.
	 */
	WordingOptionsHelper wordingSetting;
	
	private RelativeLayout notificationRow;
	LinearLayout notificationLayout;
	ImageView notificationArrow;
	boolean notificationExpanded;
	/**
	 * Null until the notification section is first expanded, when NotificationToggleListener
	 * builds it.
	 */
	NotificationOptionsHelper notificationSetting;
	
	/**
	 * A field so that PastAddOneListener can reach the box.
	 */
	CheckBox pastAddOneCheckBox;
	
    @SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Same default color as SelectPhotoActivity when no action bar color is saved.
		int actionbarbg = prefs.getInt("PREF_ACTIONBARBG", Color.parseColor("#EB87EA"));

   	    actionBar.setBackgroundDrawable(new ColorDrawable(actionbarbg));
   	    actionBar.setDisplayHomeAsUpEnabled(true);
   	    actionBar.setDisplayShowHomeEnabled(false);
		
		// Must run before the findViewById calls below, which read this layout.
		setContentView(R.layout.activity_setting);
		
		//Initialize the toggle of counter sections...
		counterExpanded = false;
		counterRow = (RelativeLayout) findViewById(R.id.rl_countersetting);
		counterLayout = (LinearLayout) findViewById(R.id.ll_countersetting);
		counterArrow = (ImageView) findViewById(R.id.iv_countersetting);
		counterRow.setOnClickListener(new CounterToggleListener(this));
		
		//Initialize the selecting box for counter show change part...
		View item = View.inflate(this, R.layout.setting_checkbox, null);
		// The row is inflated unattached and only reaches the screen when added to counterLayout
		// at the end of onCreate.
		pastAddOneCheckBox = (CheckBox) item.findViewById(R.id.checkbox);
		pastAddOneCheckBox.setChecked(prefs.getBoolean("PREF_PASTADDONE", false));
		// Attached after the saved value is applied, so loading the box does not write the
		// preference again.
		pastAddOneCheckBox.setOnCheckedChangeListener(new PastAddOneListener(this));

		//Initialize the toggle of font sections...
		fontExpanded = false;
		fontRow = (RelativeLayout) findViewById(R.id.rl_uisetting_font);
		fontLayout = (LinearLayout) findViewById(R.id.ll_uisetting_font);
		fontArrow = (ImageView) findViewById(R.id.iv_uisetting_font);
		fontRow.setOnClickListener(new FontToggleListener(this));
		
		//Initialize the toggle of background sections...
		bgExpanded = false;
		bgRow = (RelativeLayout) findViewById(R.id.rl_uisetting_bg);
		bgLayout = (LinearLayout) findViewById(R.id.ll_uisetting_bg);
		bgArrow = (ImageView) findViewById(R.id.iv_uisetting_bg);
		bgRow.setOnClickListener(new BackgroundToggleListener(this));

		//Initialize the toggle of wording shown sections...
		wordingExpanded = false;
		wordingRow = (RelativeLayout) findViewById(R.id.rl_wordingsetting);
		wordingLayout = (LinearLayout) findViewById(R.id.ll_wordingsetting);
		wordingArrow = (ImageView) findViewById(R.id.iv_wordingsetting);
		wordingRow.setOnClickListener(new WordingToggleListener(this));

		//Initialize the toggle of notification sections...
		notificationExpanded = false;
		notificationRow = (RelativeLayout) findViewById(R.id.rl_notificationsetting);
		notificationLayout = (LinearLayout) findViewById(R.id.ll_notificationsetting);
		notificationArrow = (ImageView) findViewById(R.id.iv_notificationsetting);
		notificationRow.setOnClickListener(new NotificationToggleListener(this));
		
		//Set the checkbox for whether event dates pass can add one...
		TextView counterPastAddOneTextView = (TextView) item.findViewById(R.id.tv_title);
		// Title of the checkbox row inflated above.
		counterPastAddOneTextView.setText(R.string.counter_pastaddone);
		counterPastAddOneTextView.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Light.ttf"));
		
		//Set the font for the title of the toggle...
		TextView titleView = (TextView)findViewById(R.id.tv_counter_setting);
		// Each section title gets the same asset font, with a new Typeface created for each title.
		titleView.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Light.ttf"));
		
		titleView = (TextView)findViewById(R.id.tv_ui_setting_font);
		titleView.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Light.ttf"));
		
		titleView = (TextView)findViewById(R.id.tv_ui_setting_bg);
		titleView.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Light.ttf"));
		
		titleView = (TextView)findViewById(R.id.tv_wording_setting);
		titleView.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Light.ttf"));
		
		titleView = (TextView)findViewById(R.id.tv_notification_setting);
		titleView.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Light.ttf"));
		
		// Added last, once its title is set; CounterToggleListener only shows or hides this row.
		counterLayout.addView(item);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No items are added, so the options menu holds nothing.
		return true;
	}
	
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
   
        // Only the up arrow is handled, by finishing the screen; every item is reported as
        // handled.
        switch (item.getItemId()) {
            
            case android.R.id.home:
            	finish();
                break;
            default:
            	break;
        }
        
        return true;
    }
    
    @Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
}
