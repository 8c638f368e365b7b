/*
 * Robolectric tests that drive the photo flows through MainActivity, EventEditActivity,
 * ShowPhotoActivity and SelectPhotoActivity: gallery, camera, storage picker, photo URL download
 * and screenshot sharing. Each test builds activities with ActivityController and moves between
 * screens by replaying the intent the previous screen started. Results are checked mostly by the
 * width of the bitmap a screen shows, since every PNG written by png has a distinct size. External
 * storage is mounted before each test, and the static Gallery.path is the only state the test
 * class shares with the provider instance Robolectric creates. await polls while idling the main
 * looper, so work on background threads can post its results back.
 */
package dormerix.daycounter.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import dormerix.daycounter.MainActivity;
import dormerix.daycounter.R;
import dormerix.daycounter.ShowPhotoActivity;
import dormerix.daycounter.database.SupplementDao;
import dormerix.daycounter.events.EventEditActivity;
import dormerix.daycounter.selectfile.SelectPhotoActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoJobsTest
{
    /**
     * Emulated external storage root set in mount; every test file is written under it, and the
     * camera photo is expected under it too.
     */
    private File ext;

    /** The media provider of the phone: any image Uri resolves to the DATA path set here. */
    public static class Gallery extends ContentProvider
    {
        /**
         * Static because Robolectric instantiates the provider itself, so the test can only reach
         * it through the class; it must be set before the provider is queried.
         */
        static String path;
        public boolean onCreate() { return true; }
        /**
         * Ignores the Uri, selection and sort, so every query answers the same single row; the row
         * holds one value, so the caller's projection must have exactly one column or
         * MatrixCursor.addRow throws.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o)
        {
            MatrixCursor c = new MatrixCursor(p);
            c.addRow(new Object[] {path});
            return c;
        }
        public String getType(Uri u) { return null; }
        /**
         * Writes do nothing and report nothing changed; the tests only read through this provider.
         */
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Runs before each test, so a test that switches storage to MEDIA_REMOVED leaves no effect on
     * the next one; pointing the public directory at the same root makes DIRECTORY_DCIM resolve
     * under ext.
     */
    @Before
    public void mount()
    {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ext = Environment.getExternalStorageDirectory();
        ShadowEnvironment.setExternalStoragePublicDirectory(ext.toPath());
    }

    /**
     * Always writes PNG data whatever the extension, so a.jpg and b.PNG are both PNGs; missing
     * parent folders are created. The bitmap is size by size, so a screen later showing width 24
     * identifies the file made with 24.
     */
    private static File png(File dir, String name, int size) throws Exception
    {
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f))
        {
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /**
     * BitmapFactory returns null for undecodable data, so a wrong file surfaces as a
     * NullPointerException at the caller's getWidth.
     */
    private static Bitmap decode(String path) throws Exception
    {
        try (FileInputStream in = new FileInputStream(path))
        {
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * Throws ClassCastException if iv_photo does not hold a BitmapDrawable, for example while a
     * download has not finished yet.
     */
    private static int width(Activity a)
    {
        return ((BitmapDrawable)((ImageView)a.findViewById(R.id.iv_photo)).getDrawable()).getBitmap().getWidth();
    }

    /**
     * Checks first, then tries up to 300 rounds of a 20 ms sleep and a main looper idle, about 6
     * seconds; the sleep lets background threads finish and the idle delivers what they posted.
     * The test fails here if the condition never holds.
     */
    private static void await(BooleanSupplier done) throws Exception
    {
        boolean ok = done.getAsBoolean();
        for (int i = 0; i < 300 && !ok; i++)
        {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            ok = done.getAsBoolean();
        }
        assertTrue(ok);
    }

    /**
     * The click must have started an activity; its intent is replayed into a fully set up
     * ShowPhotoActivity so the full view gets the same extras.
     */
    private static ShowPhotoActivity tapPhoto(MainActivity main)
    {
        main.findViewById(R.id.iv_photo).performClick();
        return Robolectric.buildActivity(ShowPhotoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Opens the source dialog and clicks a row of its list: per the assertions below, position 0
     * starts ACTION_PICK, 1 the camera and 2 the storage picker. Returns null when the click
     * started nothing for result.
     */
    private static IntentForResult pickSource(EventEditActivity edit, int button, int position)
    {
        edit.findViewById(button).performClick();
        ((ListView)ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_lv)).performItemClick(null, position, position);
        return shadowOf(edit).getNextStartedActivityForResult();
    }

    /** Gallery and camera photos in the editor, on the main screen and in the full view. */
    @Test
    public void eventPhotoFromGalleryAndCamera() throws Exception
    {
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mc.get();
        // With no photo set yet, the full view falls back to the icon resource.
        assertEquals(R.drawable.icon, shadowOf(((ImageView)tapPhoto(main).findViewById(R.id.iv_photo)).getDrawable()).getCreatedFromResId());

        shadowOf(main).clickMenuItem(R.id.action_addevent);
        // Pausing main here means the later mc.resume runs its onResume reload and picks up the
        // editor's changes.
        mc.pause();
        ActivityController<EventEditActivity> ec = Robolectric.buildActivity(EventEditActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        EventEditActivity edit = ec.get();
        edit.findViewById(R.id.btn_addphoto).performClick();
        // With an empty event name the button only shows the namefirst toast.
        assertEquals(edit.getString(R.string.namefirst), ShadowToast.getTextOfLatestToast());

        ((EditText)edit.findViewById(R.id.et_eventname)).setText("Trip");
        IntentForResult pick = pickSource(edit, R.id.btn_addphoto, 0);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(2, pick.requestCode);
        // The path must be set and the provider registered under the "media" authority before the
        // result arrives, because the editor resolves the content Uri through the resolver to this
        // 40-wide file.
        Gallery.path = png(new File(ext, "Pictures"), "g.png", 40).getPath();
        Robolectric.setupContentProvider(Gallery.class, "media");
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals(40, width(edit));
        assertEquals(View.GONE, edit.findViewById(R.id.btn_addphoto).getVisibility());
        // an editor recreated while the gallery was open gets the result before onResume
        ActivityController<EventEditActivity> again = Robolectric.buildActivity(EventEditActivity.class,
                new Intent().putExtra("EXTRA_EVENTID", 1L).putExtra("EXTRA_URL", "")).create().start();
        // The recreated editor is only created and started, so the result lands before onResume;
        // the 40-wide photo must still appear once it resumes.
        shadowOf(again.get()).callOnActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals(40, width(again.resume().get()));

        // Withdrawing the photo brings back the add button and hides the whole photo area.
        edit.findViewById(R.id.btn_withdraw).performClick();
        assertEquals(View.VISIBLE, edit.findViewById(R.id.btn_addphoto).getVisibility());
        assertEquals(View.GONE, edit.findViewById(R.id.ll_photo).getVisibility());

        IntentForResult cam = pickSource(edit, R.id.btn_addphoto, 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.intent.getAction());
        assertEquals(1, cam.requestCode);
        // The camera returns its bitmap in the "data" extra; the editor saves it to
        // MY_D-DAY/photo/1.jpg and shows it, both 30 wide.
        shadowOf(edit).receiveResult(cam.intent, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888)));
        assertEquals(30, decode(new File(ext, "MY_D-DAY/photo/1.jpg").getPath()).getWidth());
        assertEquals(30, width(edit));

        // Back on the main screen the reload shows the camera photo, and the full view shows the
        // same one.
        ec.pause();
        mc.resume();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_photo).getVisibility());
        assertEquals(30, width(main));
        assertEquals(30, width(tapPhoto(main)));

        // a photo URL (as a public event brings) is downloaded by both screens
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] img = Files.readAllBytes(png(ext, "u.png", 20).toPath());
        server.createContext("/u.png", x -> { x.sendResponseHeaders(200, img.length); x.getResponseBody().write(img); x.close(); });
        server.start();
        // The editor is resumed only to withdraw the camera photo, so the photo later shown on
        // main comes from the URL.
        ec.resume();
        edit.findViewById(R.id.btn_withdraw).performClick();
        ec.pause();
        SupplementDao.saveSupplement(main, "http://127.0.0.1:" + server.getAddress().getPort() + "/u.png", 3, main.currentEvent.id, 0);
        // Pause and resume reload the event; the download runs in the background, so the test
        // waits for the photo area to appear.
        mc.pause().resume();
        await(() -> main.findViewById(R.id.ll_photo).getVisibility() == View.VISIBLE);
        assertEquals(20, width(main));
        ShowPhotoActivity full = tapPhoto(main);
        // The full view downloads the URL itself and hides its progress area when done.
        await(() -> full.findViewById(R.id.ll_progress).getVisibility() == View.GONE);
        assertEquals(20, width(full));
        server.stop(0);
    }

    /**
     * Waits for the loading area to hide, then renders the folder and every row as "dir: name
     * name", for example "/DCIM: .. Camera a.jpg".
     */
    private static String listing(SelectPhotoActivity a) throws Exception
    {
        await(() -> a.findViewById(R.id.ll_loadfiles).getVisibility() == View.GONE);
        ListView lv = a.findViewById(R.id.lv_filelist);
        StringBuilder b = new StringBuilder(((TextView)a.findViewById(R.id.tv_dir)).getText() + ":");
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
        {
            b.append(' ').append(((TextView)lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_filename)).getText());
        }
        return b.toString();
    }

    /** The editor's third photo source opens the picker on the event's photo. */
    private static SelectPhotoActivity pickFromStorage(EventEditActivity edit, int button)
    {
        // The picker is built straight from the intent the editor started for result; no result is
        // passed back, yet the editor shows the chosen photo once it resumes.
        return Robolectric.buildActivity(SelectPhotoActivity.class, pickSource(edit, button, 2).intent).setup().get();
    }

    /** From the editor, browse from DCIM, up and down, preview and set; the editor and the main screen show it. */
    @Test
    public void pickPhotoFromStorage() throws Exception
    {
        // DCIM lies under ext because of mount; notes.txt is created so the listing can show it is
        // left out, while the upper-case b.PNG still appears.
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        png(dcim, "a.jpg", 20);
        png(new File(dcim, "Camera"), "b.PNG", 24);
        new File(dcim, "notes.txt").createNewFile();
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mc.get();
        shadowOf(main).clickMenuItem(R.id.action_addevent);
        mc.pause();
        ActivityController<EventEditActivity> ec = Robolectric.buildActivity(EventEditActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        EventEditActivity edit = ec.get();
        ((EditText)edit.findViewById(R.id.et_eventname)).setText("Trip");
        SelectPhotoActivity sel = pickFromStorage(edit, R.id.btn_addphoto);
        // The editor is paused so that its later resume reloads the photo the picker sets.
        ec.pause();
        ListView lv = sel.findViewById(R.id.lv_filelist);
        assertEquals("/DCIM: .. Camera a.jpg", listing(sel));
        // In "/DCIM" row 1 is Camera, and row 0, "..", goes back up.
        lv.performItemClick(null, 1, 1);
        assertEquals("/DCIM/Camera: .. b.PNG", listing(sel));
        lv.performItemClick(null, 0, 0);
        assertEquals("/DCIM: .. Camera a.jpg", listing(sel));
        // Tapping the folder name goes up one level; at the root it stays on "/: DCIM", which has
        // no ".." row, so the root is the floor.
        sel.findViewById(R.id.tv_dir).performClick();
        assertEquals("/: DCIM", listing(sel));
        sel.findViewById(R.id.tv_dir).performClick();
        assertEquals("/: DCIM", listing(sel));
        lv.performItemClick(null, 0, 0);
        assertEquals("/DCIM: .. Camera a.jpg", listing(sel));
        lv.performItemClick(null, 1, 1);
        // Called only to wait until the Camera folder has loaded before clicking b.PNG.
        listing(sel);
        lv.performItemClick(null, 1, 1);
        AlertDialog preview = ShadowAlertDialog.getLatestAlertDialog();
        // Tapping an image opens a preview dialog at full size; its positive button sets the photo
        // and finishes the picker once posted work runs.
        assertEquals(24, ((BitmapDrawable)((ImageView)shadowOf(preview).getView()).getDrawable()).getBitmap().getWidth());
        preview.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sel.isFinishing());
        ec.resume();
        assertEquals(24, width(edit));

        // "change photo" opens the picker in the photo's folder and replaces that photo
        sel = pickFromStorage(edit, R.id.btn_reset);
        assertEquals("/DCIM/Camera: .. b.PNG", listing(sel));
        lv = sel.findViewById(R.id.lv_filelist);
        lv.performItemClick(null, 0, 0);
        listing(sel);
        lv.performItemClick(null, 2, 2);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The pause, resume and pause cycle makes the editor reload the replaced photo.
        ec.pause().resume().pause();
        assertEquals(20, width(edit));
        mc.resume();
        assertEquals(20, width(main));
        // Only one supplement is stored for the event under 2, so picking replaced the photo
        // rather than adding a second one.
        assertEquals(1, SupplementDao.loadSupplements(main, main.currentEvent.id, 2).size());

        // a folder gone by the time it is listed shows only ".."
        List<Runnable> held = new ArrayList<>();
        // Tasks are held instead of run, so the folder can be deleted between the click on Camera
        // and its listing.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        lv.performItemClick(null, 1, 1);
        // The file goes first because File.delete cannot remove a folder that is not empty.
        assertTrue(new File(dcim, "Camera/b.PNG").delete() && new File(dcim, "Camera").delete());
        held.forEach(Runnable::run);
        assertEquals("/DCIM/Camera: ..", listing(sel));
    }

    /** Without storage the picker and the camera say so; an unreachable photo URL gives the toast. */
    @Test
    public void noStorageAndUnreachablePhoto() throws Exception
    {
        // Storage is removed before the editor is built; the picker shows nosdcard in place of a
        // folder and the camera row gives the same text as a toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        EventEditActivity edit = Robolectric.buildActivity(EventEditActivity.class,
                new Intent().putExtra("EXTRA_EVENTID", 1L).putExtra("EXTRA_URL", "")).setup().get();
        SelectPhotoActivity sel = pickFromStorage(edit, R.id.btn_reset);
        assertEquals(sel.getString(R.string.nosdcard), ((TextView)sel.findViewById(R.id.tv_dir)).getText().toString());
        pickSource(edit, R.id.btn_reset, 1);
        assertEquals(edit.getString(R.string.nosdcard), ShadowToast.getTextOfLatestToast());

        // Binding and closing a socket gives a port on which nothing is listening, so the download
        // is refused.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        closed.close();
        SupplementDao.deleteSupplement(edit, 1);
        SupplementDao.saveSupplement(edit, "http://127.0.0.1:" + closed.getLocalPort() + "/u.png", 3, 1, 0);
        Robolectric.buildActivity(ShowPhotoActivity.class, new Intent().putExtra("EXTRA_EVENTID", 1L)).setup();
        // The failure is posted from a background download, so the test waits until the
        // cannotgetphoto toast appears.
        await(() -> edit.getString(R.string.cannotgetphoto).equals(ShadowToast.getTextOfLatestToast()));

        // a file where the photo folder goes: the camera is not started
        ShadowToast.reset();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A plain file where the MY_D-DAY folder belongs stops the camera photo folder from being
        // made, so nothing is started and the toast is shown.
        assertTrue(new File(ext, "MY_D-DAY").createNewFile());
        assertNull(pickSource(edit, R.id.btn_reset, 1));
        assertEquals(edit.getString(R.string.cannotgetphoto), ShadowToast.getTextOfLatestToast());
    }

    /** Menu share saves the event area, restores the screen and sends the image. */
    @Test
    public void shareScreenshot() throws Exception
    {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View info = main.findViewById(R.id.eventinfomain);
        // ll_screenshot shows right after the click while the capture is made; the send intent
        // arrives later.
        shadowOf(main).clickMenuItem(R.id.action_shareevent);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_screenshot).getVisibility());
        Intent[] sent = new Intent[1];
        // A one-slot array lets the lambda store the started intent, since it can only capture
        // effectively final locals.
        await(() -> (sent[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_SEND, sent[0].getAction());
        assertEquals("image/png", sent[0].getType());
        // The stream Uri's path is read as a file path; the image is as wide as eventinfomain and
        // its first pixel matches the grid background, so the capture includes the background.
        Bitmap shot = decode(((Uri)sent[0].getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(info.getWidth(), shot.getWidth());
        assertEquals(BitmapFactory.decodeResource(main.getResources(), R.drawable.background_grid).getPixel(0, 0), shot.getPixel(0, 0));
        // Afterwards the overlay is hidden again and the root background is back to
        // background_grid.
        assertEquals(View.GONE, main.findViewById(R.id.ll_screenshot).getVisibility());
        assertEquals(R.drawable.background_grid, shadowOf(main.findViewById(R.id.rootview).getBackground()).getCreatedFromResId());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        shadowOf(main).clickMenuItem(R.id.action_shareevent);
        // Without storage the share fails with the sendscreenshotfail toast and the overlay does
        // not stay visible.
        await(() -> main.getString(R.string.sendscreenshotfail).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, main.findViewById(R.id.ll_screenshot).getVisibility());
    }
}
