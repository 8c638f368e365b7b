/*
 * Tests the backup-and-recover screen: making timestamped backups in a folder on external storage,
 * listing, naming and browsing them, the "autobackup" written when the main screen goes away,
 * recovering and deleting. Backups are copies of the database and the preference file. The screen
 * does its work off the main thread, so each step is followed by a wait in `until`, which polls
 * and idles the main looper until the expected rows appear. `layOutPhone` runs before every test
 * and rebuilds the storage state and the expected backup folder.
 */
package dormerix.daycounter.backuprecover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import dormerix.daycounter.MainActivity;
import dormerix.daycounter.R;
import dormerix.daycounter.database.EventDao;
import dormerix.daycounter.database.EventInfo;
import dormerix.daycounter.events.EventEditActivity;

@RunWith(RobolectricTestRunner.class)
public class BackupJobsTest
{
    /**
     * The application context shared with the screens under test, so files and preferences written
     * here are the ones they read.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private File backupDir;

    /** The phone's layout: <ANDROID_DATA>/data/dormerix.daycounter is the app's data folder; storage mounted. */
    @Before
    public void layOutPhone() throws Exception
    {
        // The link makes the fixed path under the data directory resolve to Robolectric's real
        // data folder for this app, so copies made through that path reach the actual database and
        // preference files.
        Path link = Environment.getDataDirectory().toPath().resolve("data/dormerix.daycounter");
        Files.createDirectories(link.getParent());
        // createSymbolicLink fails if the path already exists, and a link can be left over from an
        // earlier test, so it is removed first.
        Files.deleteIfExists(link);
        Files.createSymbolicLink(link, new File(context.getApplicationInfo().dataDir).toPath());
        // Every test starts with storage mounted; a test that needs no storage changes this after
        // setup.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The folder where backups are expected, under the external storage root.
        backupDir = new File(Environment.getExternalStorageDirectory(), "MY_D-DAY/backup");
    }

    /**
     * Polls up to 1000 times, 20 ms apart, for about 20 s in all. Each round idles the main looper
     * so results posted from background threads get delivered. If the condition never holds, the
     * final assert fails the test.
     */
    private static void until(BooleanSupplier done) throws InterruptedException
    {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++)
        {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The main menu's "backup and recover" item, and the screen its intent starts. */
    private static BackupRecoverActivity open(MainActivity main)
    {
        // The menu click only records the intent; the screen is built from it so its extras reach
        // the activity as they would on a device.
        shadowOf(main).clickMenuItem(R.id.action_backuprecover);
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(BackupRecoverActivity.class, intent).setup().get();
    }

    private static String text(BackupRecoverActivity a, int id)
    {
        return ((TextView)a.findViewById(id)).getText().toString();
    }

    /**
     * Rows are built fresh from the adapter instead of read from laid-out children, so this works
     * without layout. It returns an empty list while no adapter is set yet, which lets `until`
     * poll before loading finishes.
     */
    private static List<String> rows(BackupRecoverActivity a)
    {
        ListView list = a.findViewById(R.id.lv_backuplist);
        List<String> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
        {
            rows.add(((TextView)list.getAdapter().getView(i, null, list).findViewById(R.id.tv_filename)).getText().toString());
        }
        return rows;
    }

    private static AlertDialog tap(BackupRecoverActivity a, int position)
    {
        ListView list = a.findViewById(R.id.lv_backuplist);
        // The position doubles as the row id, matching how the screen's listener is called here.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** No storage; backup, its row, naming it, ".." and the wrong-folder toast; "autobackup" on leaving the main screen. */
    @Test
    public void backupNameBrowseAndAutoBackup() throws Exception
    {
        // The controller is kept so the test can later pause, stop and destroy this main screen
        // and trigger the autobackup.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Storage is removed only after the main screen is set up, so only the backup screen
        // opened next sees it missing.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        BackupRecoverActivity a = open(main.get());
        assertEquals(View.GONE, a.findViewById(R.id.btn_backup).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_backuplist_desc).getVisibility());
        assertEquals(a.getString(R.string.nosdcard), text(a, R.id.tv_dir));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // `s` holds the same screen as `a`. The lambdas need a variable that is never reassigned,
        // and `a` is assigned twice.
        BackupRecoverActivity s = a = open(main.get());
        // The folder is shown relative to the storage root.
        assertEquals("/MY_D-DAY/backup", text(a, R.id.tv_dir));
        a.findViewById(R.id.btn_backup).performClick();
        // Two rows: the ".." entry for the parent folder and the new backup.
        until(() -> rows(s).size() == 2);
        // A backup folder is named "autobackup" followed by its creation time in milliseconds.
        // substring(10) removes the 10-letter prefix and leaves the time, which is used for the
        // expected row text.
        String made = backupDir.list()[0];
        assertTrue(made.matches("autobackup\\d+"));
        assertTrue(new File(backupDir, made + "/daycounter.db").length() > 0);
        assertTrue(new File(backupDir, made + "/PREF_FILE.xml").length() > 0);
        String time = new SimpleDateFormat("MMM dd, yyyy HH:mm").format(new Date(Long.parseLong(made.substring(10))));
        assertEquals("..", rows(a).get(0));
        // An unnamed backup's row reads: the unnamed label, ". ", the backup-time label, ":", a
        // line break, and the formatted time.
        assertEquals(a.getString(R.string.unnamed) + ". " + a.getString(R.string.backuptime) + ":\n" + time, rows(a).get(1));

        ListView list = a.findViewById(R.id.lv_backuplist);
        // A long press on row 1 opens a naming dialog whose content view is an EditText.
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText)shadowOf(dialog).getView()).setText("Trip");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Renaming runs in the background; the row then starts with the new name in place of the
        // unnamed label.
        until(() -> rows(s).get(1).startsWith("Trip. "));

        // Tapping ".." moves to the parent folder, where the backup folder itself is listed as a
        // row named "backup".
        tap(a, 0);
        until(() -> rows(s).contains("backup"));
        assertEquals("/MY_D-DAY", text(a, R.id.tv_dir));
        // Backups can only be made inside the backup folder. Elsewhere the button shows a toast
        // and starts nothing, which is why no wait follows.
        a.findViewById(R.id.btn_backup).performClick();
        assertEquals(a.getString(R.string.createbackupwrongfolder), ShadowToast.getTextOfLatestToast());
        // Tapping the "backup" row goes back in, and the renamed backup is listed again.
        tap(a, rows(a).indexOf("backup"));
        until(() -> rows(s).size() == 2 && rows(s).get(1).startsWith("Trip. "));
        assertEquals("/MY_D-DAY/backup", text(a, R.id.tv_dir));

        // The editor is opened on event 1 with an empty URL extra, and its name is changed before
        // the main screen goes away.
        ActivityController<EventEditActivity> edit = Robolectric.buildActivity(EventEditActivity.class,
                new Intent().putExtra("EXTRA_EVENTID", 1L).putExtra("EXTRA_URL", "")).setup();
        ((EditText)edit.get().findViewById(R.id.et_eventname)).setText("Changed");
        edit.pause();
        // Destroying the main screen after the editor has paused is what starts the autobackup,
        // checked below.
        main.pause().stop().destroy();
        // Every live AutoBackupThread is joined for up to 10 s, so its files are complete before
        // they are checked. If the thread has already finished, nothing is joined.
        for (Thread t : Thread.getAllStackTraces().keySet())
        {
            if (t instanceof AutoBackupThread)
                t.join(10000);
        }
        // The autobackup goes to a folder named "autobackup" with no timestamp, so a later
        // autobackup lands in the same place.
        assertTrue(new File(backupDir, "autobackup/daycounter.db").length() > 0);
        assertTrue(new File(backupDir, "autobackup/PREF_FILE.xml").length() > 0);
    }

    /** Recover brings events and settings back and closes; delete (not for "autobackup"); an unreadable backup fails. */
    @Test
    public void recoverAndDelete() throws Exception
    {
        // PREF_WORDING is 3 when the backup is made. After the backup it becomes 12 and
        // PREF_PASTADDONE is added. Recovering must give back 3 and drop the added key, which
        // shows that preferences are replaced, not merged.
        SharedPreferences prefs = context.getSharedPreferences("PREF_FILE", Context.MODE_PRIVATE);
        prefs.edit().putInt("PREF_WORDING", 3).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BackupRecoverActivity s = open(main);
        s.findViewById(R.id.btn_backup).performClick();
        until(() -> rows(s).size() == 2);
        String made = backupDir.list()[0];
        // Id 1 rewrites the seeded event and id 0 adds a new one, so the database differs from the
        // backup in both ways.
        EventDao.saveEvent(context, 1, "Changed", 20200101, 0, "", 0, 0);
        EventDao.saveEvent(context, 0, "Added", 20200102, 0, "", 0, 0);
        prefs.edit().putInt("PREF_WORDING", 12).putBoolean("PREF_PASTADDONE", true).commit();

        // Tapping the backup opens its dialog, and the positive button recovers. The screen
        // finishes once recovery is done, which is what `until` waits for.
        tap(s, 1).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(s::isFinishing);
        assertEquals(context.getString(R.string.recover_succ), ShadowToast.getTextOfLatestToast());
        // Only the seeded event with its default name comes back: the renamed one and the added
        // one are gone.
        List<?> events = EventDao.loadAllEvents(context);
        assertEquals(1, events.size());
        assertEquals(context.getString(R.string.defaultevent), ((EventInfo)events.get(0)).name);
        assertEquals(3, prefs.getInt("PREF_WORDING", 0));
        assertFalse(prefs.contains("PREF_PASTADDONE"));

        // An empty "autobackup" folder is enough to get the system-autobackup row at position 1.
        assertTrue(new File(backupDir, "autobackup").mkdir());
        // a backup whose database cannot be read: it is a folder
        assertTrue(new File(backupDir, "autobackup1/daycounter.db").mkdirs());
        // An empty name file gives the unnamed label, as row 2 shows.
        assertTrue(new File(backupDir, "autobackup1/backupname.txt").createNewFile());
        BackupRecoverActivity a = open(main);
        until(() -> rows(a).size() == 4);
        assertTrue(rows(a).get(2).startsWith(a.getString(R.string.unnamed) + ". "));
        // The list is now "..", the system autobackup, the broken backup and the real backup.
        assertEquals(a.getString(R.string.system_autobackup), rows(a).get(1));
        // On the system autobackup the neutral button, used for delete, is hidden, so it cannot be
        // deleted from this screen.
        assertEquals(View.GONE, tap(a, 1).getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
        // The neutral button deletes the backup at row 3, the one made earlier. The list shrinks
        // to three rows and the folder is removed from storage.
        tap(a, 3).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        until(() -> rows(a).size() == 3);
        assertFalse(new File(backupDir, made).exists());

        // Recovering from the backup whose database is a folder still closes the screen, but shows
        // the failure toast.
        tap(a, 2).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(a::isFinishing);
        assertEquals(context.getString(R.string.recover_fail), ShadowToast.getTextOfLatestToast());
    }
}
