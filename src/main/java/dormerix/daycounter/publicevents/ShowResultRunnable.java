/*
 * Final UI step of a public events load. It hides the progress layout, shows the result text and
 * binds a new EventListAdapter over the loaded events. This happens whether the fetch succeeded or
 * failed.
 */
package dormerix.daycounter.publicevents;

import android.view.View;

import dormerix.daycounter.events.EventListAdapter;

class ShowResultRunnable implements Runnable
{
	final PublicEventsLoader	loader;
	final String				text;

	ShowResultRunnable(PublicEventsLoader pel, String str)
	{
		loader = pel;
		text = str;
	}

	@Override
	public void run()
	{
		loader.progressLayout.setVisibility(View.GONE);

		loader.resultText.setText(text);
		
		loader.adapter = new EventListAdapter(loader.activity, loader.events,true);
		loader.listView.setAdapter(loader.adapter);
	}

}
