/*
 * Saves a snapshot of the event layout in two steps. run() on this worker thread only waits, then
 * posts share() to the UI thread. share() draws the layout into a bitmap, writes it as a PNG and
 * starts an ACTION_SEND intent with it. The caller must already have shown the screenshot bar and
 * styled the layouts; share() undoes that whether or not the save works.
 */
package dormerix.daycounter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

import dormerix.daycounter.database.BackgroundRecord;

/**
 * Started by shareScreenshot once the screenshot bar shows and the event layout wears the event's
 * style: after that has been drawn, it saves the event layout as MY_D-DAY/screenshot.png, puts
 * the screen back as it was and offers the image to other apps.
 */
class ScreenshotSaver extends Thread
{
    /**
     * Held for the whole wait; share() touches every view field only on the UI thread.
     */
    final MainActivity activity;
    final LinearLayout screenshotLayout;
    final LinearLayout eventInfoLayout;
    final RelativeLayout rootLayout;
    final BackgroundRecord style;

    ScreenshotSaver(MainActivity activity, LinearLayout screenshotLayout, LinearLayout eventInfoLayout,
                    RelativeLayout rootLayout, BackgroundRecord style)
    {
        this.activity = activity;
        this.screenshotLayout = screenshotLayout;
        this.eventInfoLayout = eventInfoLayout;
        this.rootLayout = rootLayout;
        this.style = style;
    }

    @Override
    public void run()
    {
        // An interrupt only cuts the 300 ms wait short; the share still runs.
        try
        {
            // let the screenshot layout be laid out and drawn first
            Thread.sleep(300);
        }
        catch (InterruptedException ex)
        {
            // ignore
        }
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                share();
            }
        });
    }

    private void share()
    {
        try
        {
            // Uses the layout's current size; a layout with width or height 0 makes createBitmap
            // throw, which ends in the failure toast.
            Bitmap bitmap = Bitmap.createBitmap(eventInfoLayout.getWidth(), eventInfoLayout.getHeight(),
                    Bitmap.Config.ARGB_8888);
            eventInfoLayout.draw(new Canvas(bitmap));
            // without external storage getPath() fails, and so does the share
            File folder = new File(DayCounterUtils.getExternalStorageDir().getPath() + "/MY_D-DAY");
            folder.mkdirs();
            // Each share overwrites the same file.
            File file = new File(folder, "screenshot.png");
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            activity.startActivity(intent);
        }
        catch (Exception ex)
        {
            Toast.makeText(activity, R.string.sendscreenshotfail, Toast.LENGTH_LONG).show();
        }
        finally
        {
            // Runs on success and failure alike: hides the screenshot bar, clears the event
            // layout's background and reapplies the saved style to the root layout.
            screenshotLayout.setVisibility(View.GONE);
            eventInfoLayout.setBackgroundColor(Color.TRANSPARENT);
            DayCounterUtils.applyBackground(activity, rootLayout, style);
        }
    }
}
