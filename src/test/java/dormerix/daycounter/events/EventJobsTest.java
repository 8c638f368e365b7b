/*
 * Tests the event jobs across the main screen, the event list and the editor: stepping between
 * events, adding, editing, deleting, the list layout, and saving a link shared from another app.
 * `startMain` runs AsyncTask work on the calling thread and builds a fresh main screen that
 * already holds the seeded event. The helpers follow recorded intents to the next screen and idle
 * the main looper so queued list results arrive before assertions. Changes are made through the
 * screens or directly with EventDao and are then read back from views or from the database.
 */
package dormerix.daycounter.events;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import dormerix.daycounter.MainActivity;
import dormerix.daycounter.R;
import dormerix.daycounter.database.EventDao;
import dormerix.daycounter.database.SupplementDao;

@RunWith(RobolectricTestRunner.class)
public class EventJobsTest
{
    private ActivityController<MainActivity> main;

    @Before
    public void startMain()
    {
        // Running AsyncTask background work inline makes list loading finish during the call. Its
        // onPostExecute is still queued on the main looper, which is why the tests idle the looper
        // afterwards.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static String text(Activity a, int id)
    {
        return ((TextView)a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id)
    {
        return ((TextView)v.findViewById(id)).getText().toString();
    }

    /**
     * The target class is checked before the activity is built, so an intent sent to the wrong
     * screen fails with a clear message.
     */
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls)
    {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    private ActivityController<EventMainActivity> openList()
    {
        shadowOf(main.get()).clickMenuItem(R.id.action_eventlist);
        ActivityController<EventMainActivity> list = next(main.get(), EventMainActivity.class);
        // Idling delivers the list's loaded result, so the adapter holds data when the list is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static ActivityController<EventEditActivity> tap(EventMainActivity list, int position)
    {
        // listView is read as a field because this test sits in the same package as the activity.
        ListView lv = list.listView;
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
        return next(list, EventEditActivity.class);
    }

    /**
     * Sends down, move and up 20 ms apart at height 200, moving from fromX through the midpoint to
     * toX. For example, swipe(400, 50) passes x = 400, 225 and 50.
     */
    private void swipe(float fromX, float toX)
    {
        View sv = main.get().findViewById(R.id.sv_eventinfo);
        long t = SystemClock.uptimeMillis();
        float[] xs = {fromX, (fromX + toX) / 2, toX};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++)
        {
            sv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, actions[i], xs[i], 200, 0));
        }
    }

    /** Arrows and swipes step and wrap; the last event shown comes back on resume. */
    @Test
    public void stepThroughEvents()
    {
        // B lies in the past, so it reads "Since"; C lies in the future, so it reads "Until".
        // Pause and resume make the main screen reload and count three events.
        EventDao.saveEvent(main.get(), 0, "B", 20200101, 0, "", 0, 0);
        EventDao.saveEvent(main.get(), 0, "C", 20990101, 0, "", 0, 0);
        main.pause().resume();
        MainActivity a = main.get();
        // Resuming keeps the first event shown.
        assertEquals("1/3", text(a, R.id.tv_eventindex));
        a.findViewById(R.id.iv_arrowright).performClick();
        assertEquals("2/3", text(a, R.id.tv_eventindex));
        assertEquals("Since B", text(a, R.id.tv_eventname));
        a.findViewById(R.id.iv_arrowleft).performClick();
        // Two left clicks from 2/3 go to 1/3 and then wrap to 3/3.
        a.findViewById(R.id.iv_arrowleft).performClick();
        assertEquals("3/3", text(a, R.id.tv_eventindex));
        assertEquals("Until C", text(a, R.id.tv_eventname));
        // A right-to-left swipe moves forward and wraps from 3/3 to 1/3; the left-to-right swipe
        // below moves back and wraps from 1/3 to 3/3.
        swipe(400, 50);
        assertEquals("1/3", text(a, R.id.tv_eventindex));
        swipe(50, 400);
        assertEquals("3/3", text(a, R.id.tv_eventindex));
        main.pause().stop().destroy();
        // A brand-new main screen opens on C at 3/3, so the shown event is remembered across
        // activity instances.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Until C", text(again, R.id.tv_eventname));
        assertEquals("3/3", text(again, R.id.tv_eventindex));
    }

    /** Menu add, an empty name stores nothing; name, date dialog and URL, then leaving stores it. */
    @Test
    public void addEvent()
    {
        shadowOf(main.get()).clickMenuItem(R.id.action_addevent);
        // The main screen is paused as it would be when the editor covers it, so resuming it later
        // reloads the events.
        main.pause();
        ActivityController<EventEditActivity> ec = next(main.get(), EventEditActivity.class);
        EventEditActivity e = ec.get();
        // Saving with an empty name shows the emptyname toast, keeps the editor open, and leaves
        // only the seeded event stored.
        e.findViewById(R.id.btn_save).performClick();
        assertEquals(e.getString(R.string.emptyname), ShadowToast.getTextOfLatestToast());
        assertFalse(e.isFinishing());
        assertEquals(1, EventDao.countEvents(e));

        ((TextView)e.findViewById(R.id.et_eventname)).setText("Trip");
        e.findViewById(R.id.btn_eventdate).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker)dialog.findViewById(R.id.datepicker)).updateDate(2099, 1, 28);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The picked date reaches the button only after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2099 / 2 / 28", text(e, R.id.btn_eventdate));
        e.urlField.setText("http://trip.example/");
        // Leaving with back stores the event; it is not discarded.
        e.onBackPressed();
        ec.pause().stop().destroy();

        main.resume();
        MainActivity a = main.get();
        // The new event is shown as 2/2, so the main screen switches to the event just added.
        assertEquals("2/2", text(a, R.id.tv_eventindex));
        assertEquals("Until Trip", text(a, R.id.tv_eventname));
        assertEquals(a.getString(R.string.eventdate) + ": 2099/02/28", text(a, R.id.tv_eventdate));
        assertEquals("http://trip.example/", text(a, R.id.tv_url));
    }

    /** Edit from the list and save; delete with supplements; the last event stays. */
    @Test
    public void editAndDeleteEvents()
    {
        // Exam is dated 2030, after the seeded 2013 event, so it is row 1 in the date-ordered list
        // and gets id 2.
        EventDao.saveEvent(main.get(), 0, "Exam", 20300101, 0, "", 0, 0);
        ActivityController<EventMainActivity> lc = openList();
        EventMainActivity list = lc.get();
        EventEditActivity e = tap(list, 1).get();
        ((TextView)e.findViewById(R.id.et_eventname)).setText("Final exam");
        e.urlField.setText("http://exam.example/");
        // Saving a valid edit closes the editor, and the new name is stored under id 2.
        e.findViewById(R.id.btn_save).performClick();
        assertTrue(e.isFinishing());
        assertEquals("Final exam", EventDao.loadEvent(e, 2).name);

        ActivityController<EventEditActivity> ec = tap(list, 0);
        EventEditActivity seeded = ec.get();
        // Deleting the seeded event removes it and leaves no supplements for it in either
        // SupplementDao lookup.
        seeded.findViewById(R.id.btn_delete).performClick();
        ec.pause().stop().destroy();
        assertNull(EventDao.loadEvent(seeded, 1));
        assertEquals(0, SupplementDao.loadSupplements(seeded, 1, 1).size());
        assertEquals(0, SupplementDao.loadSupplements(seeded, 1, 2).size());

        // Pause and resume make the list reload, and idling delivers the result.
        lc.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.listView.getAdapter().getCount());
        EventEditActivity last = tap(list, 0).get();
        // The remaining event kept the URL saved earlier in this test.
        assertEquals("http://exam.example/", last.urlField.getText().toString());
        // Deleting the only event is refused with the atleastone toast; the editor stays open and
        // the event stays stored.
        last.findViewById(R.id.btn_delete).performClick();
        assertEquals(last.getString(R.string.atleastone), ShadowToast.getTextOfLatestToast());
        assertFalse(last.isFinishing());
        assertEquals(1, EventDao.countEvents(last));

        // with no events left the list comes back empty
        EventDao.deleteEvent(last, last.event.id);
        // With the database empty, reloading gives an adapter with zero rows.
        lc.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.listView.getAdapter().getCount());
    }

    /** The list shows every event by date, with date and owner line; add opens a new editor. */
    @Test
    public void eventList()
    {
        // Old is dated 2010, so it comes before the seeded 2013 event: the list is ordered by
        // date, oldest first.
        EventDao.saveEvent(main.get(), 0, "Old", 20100502, 0, "", 0, 0);
        EventMainActivity list = openList().get();
        ListView lv = list.listView;
        assertEquals(2, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("Old", text(row, R.id.tv_eventname));
        assertEquals("2010/05/02", text(row, R.id.tv_eventdate));
        // The owner line of an event made in the app shows the createbyyourself text.
        assertEquals(list.getString(R.string.createbyyourself), text(row, R.id.tv_provider));
        assertEquals("2013/08/26", text(lv.getAdapter().getView(1, null, lv), R.id.tv_eventdate));

        list.findViewById(R.id.btn_addevent).performClick();
        EventEditActivity e = next(list, EventEditActivity.class).get();
        // A new event's editor is titled newevent, and its date button shows today as year / month
        // / day with unpadded numbers.
        assertEquals(list.getString(R.string.newevent), e.getTitle().toString());
        LocalDate d = LocalDate.now();
        assertEquals(d.getYear() + " / " + d.getMonthValue() + " / " + d.getDayOfMonth(), text(e, R.id.btn_eventdate));
    }

    /** Shared text opens the list in select mode; a tapped event keeps the URL; clear. */
    @Test
    public void saveSharedLink()
    {
        String url = "http://shared.example/page";
        // An ACTION_SEND text intent sent to the main screen makes it open the event list in
        // select mode, carrying the shared URL.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url);
        main = Robolectric.buildActivity(MainActivity.class, send).setup();
        EventMainActivity list = next(main.get(), EventMainActivity.class).get();
        shadowOf(Looper.getMainLooper()).idle();
        // The header shows the selectevent text followed by the URL in parentheses.
        assertEquals(list.getString(R.string.selectevent) + " (" + url + ")", text(list, R.id.tv_selectevent));

        ActivityController<EventEditActivity> ec = tap(list, 0);
        EventEditActivity e = ec.get();
        // The tapped event opens in the editor with the shared URL already in the field.
        assertEquals(url, e.urlField.getText().toString());
        // Pausing the editor stores the URL, so a new main screen shows it.
        ec.pause();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(url, text(a, R.id.tv_url));

        ec.resume();
        // The first clear empties the field without a toast. A second clear on the already empty
        // field shows the urlcleared toast.
        e.clearUrlButton.performClick();
        assertEquals("", e.urlField.getText().toString());
        assertEquals(0, ShadowToast.shownToastCount());
        e.clearUrlButton.performClick();
        assertEquals(e.getString(R.string.urlcleared), ShadowToast.getTextOfLatestToast());

        // shared without text: an event tapped in the list opens with its stored URL
        main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_SEND).setType("text/plain")).setup();
        list = next(main.get(), EventMainActivity.class).get();
        shadowOf(Looper.getMainLooper()).idle();
        // The event opens with the URL stored earlier in this test.
        assertEquals(url, tap(list, 0).get().urlField.getText().toString());
    }
}
