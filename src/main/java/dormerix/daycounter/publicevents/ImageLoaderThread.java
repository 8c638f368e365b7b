/*
 * Downloads one image on a background thread and decodes it into a Bitmap, then hands the result
 * to the UI thread through runOnUiThread. On success, SetImageRunnable hides the progress layout
 * and sets the image; on failure, ImageErrorRunnable shows a toast. The activity, image view and
 * progress layout are package fields so those runnables can reach them.
 */
package dormerix.daycounter.publicevents;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class ImageLoaderThread extends Thread
{
	LinearLayout	progressLayout;
	Activity		activity;
	ImageView		imageView;
	private String	url;
	private long	requestId;

	public ImageLoaderThread(Activity act, ImageView iv, LinearLayout progress, String url, long id)
	{
		activity = act;
		imageView = iv;
		progressLayout = progress;
		this.url = url;
		requestId = id;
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
				showImage(bm);
			in.close();
		}
		catch (Exception e)
		{
			// Any failure from parsing the URL, connecting or reading lands here, and the error
			// toast is posted.
			showError();
		}

	}

	private void showImage(Bitmap bm)
	{
		activity.runOnUiThread(new SetImageRunnable(this, bm));
	}

	private void showError()
	{
		activity.runOnUiThread(new ImageErrorRunnable(this));
	}

	@Override
	public void run()
	{
		download();
	}
}
