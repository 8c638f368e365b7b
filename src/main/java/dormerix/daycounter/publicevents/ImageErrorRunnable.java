/*
 * Runs on the UI thread. ImageLoaderThread posts it after a failed download or decode, and it
 * shows a short toast through the loader's activity.
 */
package dormerix.daycounter.publicevents;

import android.widget.Toast;

import dormerix.daycounter.R;

class ImageErrorRunnable implements Runnable
{
	final ImageLoaderThread	thread;

	ImageErrorRunnable(ImageLoaderThread loader)
	{
		thread = loader;
	}

	@Override
	public void run()
	{
		
		Toast.makeText(thread.activity, R.string.cannotgetphoto, Toast.LENGTH_SHORT).show();
	}

}
