/*
 * Shows the list of events with an add button and tints the action bar with the color stored in
 * preferences. When opened with a non-empty EXTRA_URL, it hides the top area and shows a title
 * naming that URL. Item clicks go to EventItemClickListener and the add button to
 * AddEventListener. The list is filled by a LoadEventsTask started in every onResume, so it
 * reloads each time the screen comes back. The events and adapter fields are not assigned anywhere
 * in this class.
 */
package dormerix.daycounter.events;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import dormerix.daycounter.BaseActivity;
import dormerix.daycounter.R;

public class EventMainActivity extends BaseActivity {
	LinearLayout progressLayout;
	private Button addButton;
	private TextView selectTitle;
	private LinearLayout topLayout;
	ArrayList events;
	EventListAdapter adapter;
	String url;

	ListView listView;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The stored action bar color falls back to a fixed default when the preference is unset.
		int actionColor = prefs.getInt("PREF_ACTIONBARBG",
				Color.parseColor("#EB87EA"));
		actionBar.setBackgroundDrawable(new ColorDrawable(actionColor));
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);

		setContentView(R.layout.activity_eventmain);
		selectTitle = (TextView) findViewById(R.id.tv_selectevent);
		topLayout = (LinearLayout) findViewById(R.id.ll_top);

		Intent intent = getIntent();
		url = intent.getStringExtra("EXTRA_URL");
		// A null or empty URL leaves the normal layout in place.
		if (url != null && url.length() > 0) {
			topLayout.setVisibility(View.GONE);
			String str = getString(R.string.selectevent) + " (" + url + ")";
			selectTitle.setText(str);
			selectTitle.setVisibility(View.VISIBLE);
		}

		listView = (ListView) findViewById(R.id.lv_eventlist);
		listView.setOnItemClickListener(new EventItemClickListener(this));
		progressLayout = (LinearLayout) findViewById(R.id.ll_progress);

		addButton = (Button) findViewById(R.id.btn_addevent);
		addButton.setOnClickListener(new AddEventListener(this));

		TextView label = (TextView) findViewById(R.id.tv_usagehint);
		label.setTypeface(Typeface.createFromAsset(this.getAssets(),
				"fonts/Roboto-Light.ttf"));
		selectTitle.setTypeface(Typeface.createFromAsset(this.getAssets(),
				"fonts/Roboto-Light.ttf"));
		addButton.setTypeface(Typeface.createFromAsset(this.getAssets(),
				"fonts/Roboto-Light.ttf"));
		label = (TextView) findViewById(R.id.tv_eventlist_desc);
		label.setTypeface(Typeface.createFromAsset(this.getAssets(),
				"fonts/Roboto-Light.ttf"));
		label = (TextView) findViewById(R.id.tv_progress);
		label.setTypeface(Typeface.createFromAsset(this.getAssets(),
				"fonts/Roboto-Light.ttf"));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so returning from the editor shows the saved changes.
		LoadEventsTask loader = new LoadEventsTask(this);
		loader.execute();
	}
}
