/*
 * Full-screen view of one event's photo, chosen by EXTRA_EVENTID. onCreate first tries the local
 * photo from the kind 2 supplement. If that shows nothing, it reveals the progress layout and
 * passes the kind 3 supplement's content to ImageLoaderThread. The screen closes when there is no
 * id or nothing to download. The action bar color follows preferences, and its up button closes
 * the screen.
 */
package dormerix.daycounter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import dormerix.daycounter.database.Supplement;
import dormerix.daycounter.database.SupplementDao;
import dormerix.daycounter.publicevents.ImageLoaderThread;

/**
 * Photo view for event
 *
 */
public class ShowPhotoActivity extends BaseActivity
{
    private ImageView photoView = null;
    private LinearLayout progressLayout = null;
    /**
     * Stays -1 when the intent carries no event id, and onCreate then finishes.
     */
    private long eventId = -1;

    /**
     * Initializes the UI.
     *
     * @param savedInstanceState the saved instance state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Action bar color from preferences, with the same default as MainActivity. Up is shown
        // without the home icon.
        int actionBarBG = prefs.getInt("PREF_ACTIONBARBG", Color.parseColor("#EB87EA"));
        actionBar.setBackgroundDrawable(new ColorDrawable(actionBarBG));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);

        setContentView(R.layout.activity_showphoto);
        photoView = (ImageView)findViewById(R.id.iv_photo);
        progressLayout = (LinearLayout)findViewById(R.id.ll_progress);

        eventId = getIntent().getLongExtra("EXTRA_EVENTID", -1);
        if (eventId == -1)
        {
            finish();
        }
        else if (!loadLocalPhoto())
        {
            // Progress stays visible while the loader thread works. If there is no download
            // source, the screen closes instead.
            progressLayout.setVisibility(View.VISIBLE);
            if (!downloadPhoto())
            {
                finish();
            }
        }
    }

    /**
     * Shows the first kind 2 supplement of the event and returns true only if an image was set.
     * Its content is a file path, or the marker string "R.drawable.icon" for the built-in icon. An
     * empty path, or a file that Drawable cannot decode, gives false.
     */
    private boolean loadLocalPhoto()
    {
        ArrayList list = SupplementDao.loadSupplements(this, eventId, 2);
        if (list.size() == 0)
        {
            // not found
            return false;
        }
        else
        {
            Supplement supplement = (Supplement)list.get(0);
            String filePath = supplement.content;
            if (filePath.length() == 0)
            {
                return false;
            }
            if (filePath.equals("R.drawable.icon"))
            {
                photoView.setImageResource(R.drawable.icon);
            }
            else
            {
                Drawable photo = Drawable.createFromPath(filePath);
                if (photo == null)
                {
                    return false;
                }
                photoView.setImageDrawable(photo);
            }
            return true;
        }
    }

    /**
     * Starts ImageLoaderThread with the first kind 3 supplement's content and returns true as soon
     * as the thread starts, not when the image arrives. Returns false when the event has no such
     * supplement.
     */
    private boolean downloadPhoto()
    {
        ArrayList list = SupplementDao.loadSupplements(activity, eventId, 3);
        if (list.size() == 0)
        {
            return false;
        }
        else
        {
            Supplement supplement = (Supplement)list.get(0);

            ImageLoaderThread imageLoader = new ImageLoaderThread(this, photoView, progressLayout, supplement.content, eventId);
            imageLoader.start();
        }

        return true;
    }

    /**
     * Cleanup.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Re-applied on resume so that a color stored elsewhere while this screen was paused shows
        // on return.
        int actionBarBG = prefs.getInt("PREF_ACTIONBARBG", Color.parseColor("#EB87EA"));
        actionBar.setBackgroundDrawable(new ColorDrawable(actionBarBG));
    }

    /**
     * Handle click event of the menu.
     *
     * @param item the clicked menu.
     *
     * @return false to allow normal menu processing to proceed, true to
     * consume it here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The action bar's up arrow just finishes this screen.
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return true;
    }
}
