/*
 * Runs on the UI thread for ImageLoaderThread after a successful decode. It hides the progress
 * layout, then sets the bitmap on the image view, showing a toast instead if setting it throws.
 */
package dormerix.daycounter.publicevents;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import dormerix.daycounter.R;

class SetImageRunnable implements Runnable
{
	final ImageLoaderThread	thread;
	final Bitmap			bitmap;

	SetImageRunnable(ImageLoaderThread loader, Bitmap bm)
	{
		thread = loader;
		bitmap = bm;
	}

	@Override
	public void run()
	{
		thread.progressLayout.setVisibility(View.GONE);

			try
			{
				thread.imageView.setImageBitmap(bitmap);
			}
			catch (Exception e)
			{
				Toast.makeText(thread.activity, R.string.cannotgetphoto, Toast.LENGTH_SHORT).show();
			}
		
	}

}
