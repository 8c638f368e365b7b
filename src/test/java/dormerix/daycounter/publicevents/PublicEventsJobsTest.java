/*
 * Robolectric tests of the public events list, downloading an event to the main screen, and the
 * form that mails a new event proposal. serve starts PublicEventsServer from eventserver on a free
 * port and sets the http.proxyHost and http.proxyPort system properties. HttpURLConnection then
 * sends every plain http request through it, whatever host the URL names, such as api.example. The
 * properties are cleared after each test. openList waits until tv_result has text, which both the
 * success and the error paths set.
 */
package dormerix.daycounter.publicevents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import dormerix.daycounter.MainActivity;
import dormerix.daycounter.R;
import dormerix.daycounter.database.Supplement;
import dormerix.daycounter.database.SupplementDao;
import eventserver.PublicEventsServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PublicEventsJobsTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * The last server started; the after-method stops it, so every test must have called serve at
     * least once.
     */
    private HttpServer server;

    /** Starts the stand-in server on a free port with the given data and points the proxy at it. */
    private void serve(File dir) throws Exception
    {
        // Port 0 picks a free port, and the chosen port is read back from the returned HttpServer.
        server = PublicEventsServer.start(0, dir);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void stop()
    {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /**
     * Up to 200 rounds of a 50 ms sleep and a main looper idle, about 10 seconds, before the
     * condition is asserted.
     */
    private static void await(BooleanSupplier done) throws Exception
    {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++)
        {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static PublicEventsActivity openList() throws Exception
    {
        PublicEventsActivity activity = Robolectric.buildActivity(PublicEventsActivity.class).setup().get();
        TextView result = activity.findViewById(R.id.tv_result);
        await(() -> result.getText().length() > 0);
        return activity;
    }

    private static String text(View row, int id)
    {
        return ((TextView)row.findViewById(id)).getText().toString();
    }

    /** The server's events are listed; downloading one makes it the main screen's event, photo included. */
    @Test
    public void listsAndDownloadsPublicEvent() throws Exception
    {
        // The data folder is resolved against the working directory the tests run from; the first
        // line of the result carries the data's update date.
        serve(new File("stubs/eventserver/data"));
        PublicEventsActivity activity = openList();
        assertEquals(activity.getString(R.string.updatedate) + " 2024/06/01\n\n" + activity.getString(R.string.getpublicsucc),
                ((TextView)activity.findViewById(R.id.tv_result)).getText().toString());
        ListView list = activity.findViewById(R.id.lv_eventlist);
        ListAdapter adapter = list.getAdapter();
        assertEquals(2, adapter.getCount());
        View row = adapter.getView(1, null, list);
        assertEquals("Moon landing", text(row, R.id.tv_eventname));
        assertEquals("1969/07/20", text(row, R.id.tv_eventdate));
        assertEquals(activity.getString(R.string.provider) + " events team", text(row, R.id.tv_provider));

        // Downloading finishes the list screen and stores the new event's id as PREF_LAST_EVENT in
        // PREF_FILE; the photo URL is saved as a supplement read back under 3.
        row.findViewById(R.id.btn_download).performClick();
        assertTrue(activity.isFinishing());
        long id = activity.getSharedPreferences("PREF_FILE", 0).getLong("PREF_LAST_EVENT", 0);
        assertEquals("http://api.example/photos/moon.png",
                ((Supplement)SupplementDao.loadSupplements(activity, id, 3).get(0)).content);

        // A fresh main screen reads PREF_LAST_EVENT, shows the past event as "Since Moon landing"
        // and fetches its photo through the proxy in the background, so the test waits for a
        // bitmap 12 wide and 16 high.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Since Moon landing", ((TextView)main.findViewById(R.id.tv_eventname)).getText().toString());
        assertEquals("https://www.example.org/moon", ((TextView)main.findViewById(R.id.tv_url)).getText().toString());
        ImageView photo = main.findViewById(R.id.iv_photo);
        await(() -> photo.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable)photo.getDrawable()).getBitmap();
        assertEquals(12, bitmap.getWidth());
        assertEquals(16, bitmap.getHeight());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_photo).getVisibility());
    }

    /** Public event errors: server down, a non-200 answer, and a reply that does not parse show the error text. */
    @Test
    public void failedFetchShowsError() throws Exception
    {
        // Three failing sources in loop order: null reuses a server that is already stopped, so
        // the proxy port refuses connections; empty has no events file; bad holds an events-en.txt
        // the app cannot parse.
        File empty = tmp.newFolder();
        File bad = tmp.newFolder();
        Files.writeString(new File(bad, "events-en.txt").toPath(), "soon\nX|20240101|u|p|o\n");
        serve(empty);
        server.stop(0);
        for (File dir : new File[] {null, empty, bad})
        {
            if (dir != null)
                serve(dir);
            // Every case builds a fresh list and must show only the getpublicerror text.
            PublicEventsActivity activity = openList();
            assertEquals(activity.getString(R.string.getpublicerror),
                    ((TextView)activity.findViewById(R.id.tv_result)).getText().toString());
            server.stop(0);
        }
    }

    /** The proposal form opens a mail with key=value lines; with no mail app, a toast. */
    @Test
    public void proposalStartsMail() throws Exception
    {
        serve(new File("stubs/eventserver/data"));
        PublicEventsActivity list = openList();
        list.findViewById(R.id.btn_sharepublicevent).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        // The form is built from the intent the list's button started.
        ShareEventActivity form = Robolectric.buildActivity(ShareEventActivity.class, open).setup().get();
        ((TextView)form.findViewById(R.id.et_eventname)).setText("Fair");
        ((DatePicker)form.findViewById(R.id.datepicker)).updateDate(2026, 2, 5);
        ((TextView)form.findViewById(R.id.et_photourl)).setText("http://api.example/photos/moon.png");
        ((TextView)form.findViewById(R.id.et_url)).setText("https://www.example.org/fair");
        ((TextView)form.findViewById(R.id.et_nickname)).setText("ann");
        // the picker's date stands out on the form's black
        TextView date = form.findViewById(Resources.getSystem().getIdentifier("numberpicker_input", "id", "android"));
        int black = ((ColorDrawable)form.findViewById(R.id.rootview).getBackground()).getColor();
        assertTrue(Color.luminance(date.getCurrentTextColor()) - Color.luminance(black) > 0.5f);
        form.findViewById(R.id.btn_shareevent).performClick();

        Intent mail = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:events@mail.example", mail.getDataString());
        assertEquals(form.getString(R.string.shareevent_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // Each field is sent as key=value, with a blank line between fields, in the form's field
        // order.
        assertEquals("eventname=Fair\n\neventdate=20260305\n\nphotourl=http://api.example/photos/moon.png"
                + "\n\nurl=https://www.example.org/fair\n\nnickname=ann", mail.getStringExtra(Intent.EXTRA_TEXT));

        // With this set, startActivity throws ActivityNotFoundException when no activity matches,
        // so the second send takes the form's failure path and shows mailfail.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        form.findViewById(R.id.btn_shareevent).performClick();
        assertEquals(form.getString(R.string.mailfail), ShadowToast.getTextOfLatestToast());
    }
}
