package dormerix.daycounter.publicevents;

import android.view.View;
import android.widget.Toast;

import dormerix.daycounter.R;

class PhotoErrorRunnable implements Runnable
{
	final EventPhotoLoader	thread;
	PhotoErrorRunnable(EventPhotoLoader loader)
	{
		thread = loader;
	}

	@Override
	public void run()
	{
		// Hides both panels after a failed download; like SetPhotoRunnable, the photo panel and
		// the toast are left alone when another event is now shown.
		thread.progressLayout.setVisibility(View.GONE);
		if (thread.activity.currentEvent.id == thread.requestId)
		{
			thread.photoLayout.setVisibility(View.GONE);
			Toast.makeText(thread.activity, R.string.cannotgetphoto, Toast.LENGTH_SHORT).show();
		}
	}

}
