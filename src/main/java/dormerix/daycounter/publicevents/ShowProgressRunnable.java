/*
 * Posted by PublicEventsLoader at the start of run, to make its progress layout visible on the UI
 * thread.
 */
package dormerix.daycounter.publicevents;

import android.view.View;

class ShowProgressRunnable implements Runnable
{
	final PublicEventsLoader	loader;

	ShowProgressRunnable(PublicEventsLoader pel)
	{
		loader = pel;
	}

	@Override
	public void run()
	{
		loader.progressLayout.setVisibility(View.VISIBLE);
	}

}
