/*
 * Shows a fixed list of other apps. onCreate styles the action bar, sets the layout and finds the
 * list view, then loadApps builds the entries and attaches an AppListAdapter and an
 * AppClickListener. The apps field is shared with the listener, which looks up tapped rows by
 * position, so the list must keep the order given to the adapter. The up button closes the screen.
 */
package dormerix.daycounter.moreapps;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import java.util.ArrayList;

import dormerix.daycounter.BaseActivity;
import dormerix.daycounter.R;

public class MoreAppsActivity extends BaseActivity
{
	private ListView	listView;
	/**
	 * Package-visible so AppClickListener can read the entry at a tapped position.
	 */
	ArrayList			apps;

	/**
	 * Builds the list of other apps and binds it to the list view.
	 */
	private void loadApps()
	{
		apps = new ArrayList();
		apps.add(new AppEntry(R.drawable.shifticon, getString(R.string.app_shift_name), getString(R.string.app_shift_intro), "com.example.shifttable"));

		apps.add(new AppEntry(R.drawable.fuelicon, getString(R.string.app_fuel_name), getString(R.string.app_fuel_intro), "com.example.oilconsumption"));
		
		apps.add(new AppEntry(R.drawable.mps_icon, getString(R.string.app_mps_name), getString(R.string.app_mps_intro), "com.example.pinyin"));

		AppListAdapter adapter = new AppListAdapter(this, apps);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AppClickListener(this));

	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// A stored action bar color preference wins; the parsed literal applies only when none is
		// stored.
		int bgcolor = prefs.getInt("PREF_ACTIONBARBG", Color.parseColor("#EB87EA"));
		actionBar.setBackgroundDrawable(new ColorDrawable(bgcolor));
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);

		setContentView(R.layout.activity_moreapps);

		// listView must be assigned before loadApps, which calls setAdapter on it.
		listView = (ListView) findViewById(R.id.lv_moreapps);

		loadApps();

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
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

}
