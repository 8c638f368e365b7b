package dormerix.daycounter.publicevents;

import android.view.View;
import android.widget.Toast;

import dormerix.daycounter.R;

class PhotoErrorRunnable implements Runnable
{
	final EventTextLoader	thread;
	PhotoErrorRunnable(EventTextLoader et)
	{
		thread = et;
	}

	@Override
	public void run()
	{
		// Hides both panels after a failed download; unlike SetPhotoRunnable, no requestId check
		// is made here.
		thread.progressLayout.setVisibility(View.GONE);
		thread.photoLayout.setVisibility(View.GONE);
		Toast.makeText(thread.activity, R.string.cannotgetphoto, Toast.LENGTH_SHORT).show();
	}

}
