/*
 * Screen that lists public events fetched from a server. onCreate styles the action bar and views
 * and wires the share button to OpenShareListener. It then starts a PublicEventsLoader thread,
 * which fills the shared events list and later sets the result text and list adapter through
 * UI-thread runnables. The up button closes the screen.
 */
package dormerix.daycounter.publicevents;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import dormerix.daycounter.BaseActivity;
import dormerix.daycounter.R;

public class PublicEventsActivity extends BaseActivity
{
	private LinearLayout	progressLayout;
	private ListView		eventList;
	private TextView		resultText;
	/**
	 * Owned by this activity but filled by the loader thread; it is bound to the list view only
	 * after loading ends.
	 */
	private ArrayList		events;
	private Button		shareButton;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		int bgcolor = prefs.getInt("PREF_ACTIONBARBG", Color.parseColor("#EB87EA"));
		actionBar.setBackgroundDrawable(new ColorDrawable(bgcolor));
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);

		setContentView(R.layout.activity_publicevents);

		progressLayout = (LinearLayout) findViewById(R.id.ll_progress);
		eventList = (ListView) findViewById(R.id.lv_eventlist);
		resultText = (TextView) findViewById(R.id.tv_result);
		resultText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf"));

		shareButton = (Button) findViewById(R.id.btn_sharepublicevent);
		shareButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf"));
		shareButton.setOnClickListener(new OpenShareListener(this));
		
		TextView tv = (TextView) findViewById(R.id.tv_publiceventdesc);
		tv.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf"));

		tv = (TextView) findViewById(R.id.tv_progress);
		tv.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf"));

		// The list and views are set up before the loader starts, because its run posts runnables
		// that use them right away.
		events = new ArrayList();
		PublicEventsLoader pel = new PublicEventsLoader(this, progressLayout, eventList, resultText, events);
		pel.start();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case android.R.id.home:
			finish();
			break;

		default:
		}//switch
		// Every item is reported as handled, including ids other than home.
		return true;
	}

	@Override
	public void onResume()
	{
		super.onResume();

	}


}
