/*
 * Runs on its own thread: run() downloads and decodes the image at url. It then posts either
 * SetPhotoRunnable with the bitmap or PhotoErrorRunnable to the UI thread. Each runnable is given
 * this loader, so it can reach the views and requestId.
 */
package dormerix.daycounter.publicevents;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import dormerix.daycounter.MainActivity;
import dormerix.daycounter.R;

/**
 * Downloads one event photo on a background thread; requestId lets SetPhotoRunnable drop the
 * result if another event is now shown.
 */
public class EventPhotoLoader extends Thread
{
	LinearLayout	photoLayout;
	LinearLayout	progressLayout;
	MainActivity	activity;
	ImageView		photoView;
	private String	url;
	long			requestId;

	public EventPhotoLoader(MainActivity act, LinearLayout photo, LinearLayout progress, String url, long id)
	{
		activity = act;
		photoLayout = photo;
		progressLayout = progress;
		this.url = url;
		requestId = id;
		// photoLayout must contain iv_photo; the lookup runs on the thread that builds this
		// object.
		photoView = (ImageView) photoLayout.findViewById(R.id.iv_photo);
	}

	private void download()
	{
		try
		{
			URL address = new URL(url);
			URLConnection conn = address.openConnection();
			conn.connect();
			InputStream in = conn.getInputStream();
			// decodeStream returns null for data it cannot decode, which is shown as a failure.
			Bitmap bm = BitmapFactory.decodeStream(in);
			if (bm == null)
				showError();
			else
				showPhoto(bm);
			// The stream is closed after the result is posted, so the UI update may run before or
			// after the close.
			in.close();
		}
		catch (Exception e)
		{
			// Any failure while opening or reading the connection hides the photo panel and shows
			// a toast.
			showError();
		}

	}

	private void showPhoto(Bitmap bm)
	{
		// Views may be changed only on the UI thread, hence the hand-off.
		activity.runOnUiThread(new SetPhotoRunnable(this, bm));
	}

	private void showError()
	{
		activity.runOnUiThread(new PhotoErrorRunnable(this));
	}

	@Override
	public void run()
	{
		download();
	}
}
