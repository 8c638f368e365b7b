/*
 * Posted by PublicEventsLoader to replace the status line inside its progress layout. It looks up
 * the text view by id on each run and must run on the UI thread.
 */
package dormerix.daycounter.publicevents;

import android.widget.TextView;

import dormerix.daycounter.R;

class SetProgressTextRunnable implements Runnable
{
	final PublicEventsLoader	loader;
	final String				text;

	SetProgressTextRunnable(PublicEventsLoader pel, String str)
	{
		loader = pel;
		text = str;
	}

	@Override
	public void run()
	{
		TextView tv = (TextView) loader.progressLayout.findViewById(R.id.tv_progress);
		tv.setText(text);
	}

}
