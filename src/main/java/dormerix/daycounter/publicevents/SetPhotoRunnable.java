package dormerix.daycounter.publicevents;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import dormerix.daycounter.R;

class SetPhotoRunnable implements Runnable
{
	final EventPhotoLoader	thread;
	final Bitmap			bitmap;

	SetPhotoRunnable(EventPhotoLoader loader, Bitmap bm)
	{
		thread = loader;
		bitmap = bm;
	}

	@Override
	public void run()
	{
		// Hidden before the staleness check, so the spinner goes away even when the photo is
		// dropped.
		thread.progressLayout.setVisibility(View.GONE);
		// Only show the photo if the user is still viewing the event it was requested for
		if (thread.activity.currentEvent.id == thread.requestId)
		{
			try
			{
				thread.photoView.setImageBitmap(bitmap);
				thread.photoLayout.setVisibility(View.VISIBLE);
			}
			catch (Exception e)
			{
				// If setting the bitmap throws, the panel is hidden and the same toast as a failed
				// download is shown.
				thread.photoLayout.setVisibility(View.GONE);
				Toast.makeText(thread.activity, R.string.cannotgetphoto, Toast.LENGTH_SHORT).show();
			}
		}
	}

}
