/*
 * Handles a tap on a row of the app list. It takes the entry at the tapped position in the
 * activity's apps list and opens the store details page for that entry's package name.
 */
package dormerix.daycounter.moreapps;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

class AppClickListener implements AdapterView.OnItemClickListener
{
	final MoreAppsActivity	activity;

	AppClickListener(MoreAppsActivity act)
	{

		activity = act;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		// Position indexes the same list the adapter was built from, so each row maps to its
		// entry.
		AppEntry app = (AppEntry) activity.apps.get(position);
		String pckname = app.packageName;
		Uri uri = Uri.parse("market://details?id=" + pckname);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(it);
	}

}
