/*
 * Robolectric tests for three user jobs: the editor's quick-URL link starting the floating hint
 * service, the "more apps" list opening a store page, and the main menu's dialogs and feedback
 * mail. Each test builds a real activity or service with Robolectric and triggers clicks, touches
 * or menu items directly. It then reads the result back from Robolectric's records: started
 * intents, the window manager's views, the latest dialog or the latest toast. Robolectric only
 * records the intents that activities send, so each test builds the next component itself from the
 * recorded intent. Menu items go through the window's options panel, so `setup()` must have
 * created the menu first.
 */
package dormerix.daycounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import dormerix.daycounter.events.EventEditActivity;
import dormerix.daycounter.manual.ShowHintService;
import dormerix.daycounter.moreapps.MoreAppsActivity;

@RunWith(RobolectricTestRunner.class)
public class HintAppsMenuJobsTest
{
    private static String text(View root, int id)
    {
        // findViewById returns null for an unknown id, so a wrong id fails here with a
        // NullPointerException instead of a wrong comparison.
        return ((TextView)root.findViewById(id)).getText().toString();
    }

    private static void click(MainActivity main, int item)
    {
        // performPanelIdentifierAction returns false when the id is not an item of the inflated
        // options menu. Asserting on it stops the test at the click, before it checks for the
        // missing effect.
        assertTrue(main.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, item, 0));
    }

    /** The editor's link starts the hint service; its panel shows four hints, toggles them, moves when dragged, and closes. */
    @Test
    public void urlHintOverlay()
    {
        // setup() runs create, start and resume, so the layout and its click listeners exist
        // before the link is clicked.
        EventEditActivity edit = Robolectric.buildActivity(EventEditActivity.class).setup().get();
        edit.findViewById(R.id.tv_quickurl).performClick();
        // The click only records a start request and Robolectric does not run the service. The
        // test checks the target class here and then builds the service from this same intent.
        Intent start = shadowOf(edit).getNextStartedService();
        assertEquals(ShowHintService.class.getName(), start.getComponent().getClassName());

        // The count taken before the service starts leaves out windows that are already open, so
        // the panel is the view at index `windows` once the service adds it.
        ShadowWindowManagerImpl wm = Shadow.extract(edit.getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
        int windows = wm.getViews().size();
        // startCommand(0, 1) passes flags 0 and start id 1, which is the first delivery of the
        // start intent.
        ServiceController<ShowHintService> service = Robolectric.buildService(ShowHintService.class, start).create().startCommand(0, 1);
        List<View> views = wm.getViews();
        assertEquals(windows + 1, views.size());
        View panel = views.get(windows);
        // A second start with start id 2 must reuse the panel: the window count stays at windows +
        // 1, so repeated link clicks never stack panels.
        service.startCommand(0, 2);
        assertEquals(windows + 1, wm.getViews().size());
        int[] items = {R.id.item1_content, R.id.item2_content, R.id.item3_content, R.id.item4_content};
        int[] hints = {R.string.hint_step1, R.string.hint_step2, R.string.hint_step3, R.string.hint_step4};
        // The two arrays are paired by index, so hint i must appear in content view i in this
        // order.
        for (int i = 0; i < 4; i++)
        {
            assertEquals(edit.getString(hints[i]), text(panel, items[i]));
        }

        Button toggle = (Button)panel.findViewById(R.id.btn_showhide);
        // Each click flips the hint block between GONE and VISIBLE and relabels the button for the
        // next action: "show" while hidden, "hide" while shown.
        toggle.performClick();
        assertEquals(View.GONE, panel.findViewById(R.id.ll_hints).getVisibility());
        assertEquals(edit.getString(R.string.show), toggle.getText().toString());
        toggle.performClick();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.ll_hints).getVisibility());
        assertEquals(edit.getString(R.string.hide), toggle.getText().toString());

        // Drag trace: down at (1,1), move to (31,16), up at (41,6). Applied step by step (+30,+15,
        // then +10,-10) or all at once from the down point, the panel ends at x=40 and y=5, so the
        // position follows the pointer's total offset.
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 31, 16, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 41, 6, 0));
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams)panel.getLayoutParams();
        assertEquals(40, lp.x);
        assertEquals(5, lp.y);

        // Close makes the service stop itself, but Robolectric does not destroy a self-stopped
        // service. The test calls destroy itself, and destroy must remove the panel so the count
        // falls back to `windows`.
        panel.findViewById(R.id.btn_close).performClick();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        assertEquals(windows, wm.getViews().size());
    }

    /** More apps lists three apps; a tap opens the store page of that app. */
    @Test
    public void moreAppsOpenStore()
    {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The menu item only records the intent for the more-apps screen; the next line builds
        // that screen from it.
        click(main, R.id.action_moreapps);
        MoreAppsActivity more = Robolectric.buildActivity(MoreAppsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = (ListView)more.findViewById(R.id.lv_moreapps);
        // populateItems creates the ListView's child views without a real layout pass, so
        // getChildCount and getChildAt can be used.
        shadowOf(list).populateItems();
        assertEquals(3, list.getChildCount());
        // Row 1 is the fuel-consumption app. Its name and its store link below must both come from
        // the same list position.
        assertEquals(more.getString(R.string.app_fuel_name), text(list.getChildAt(1), R.id.tv_name));
        // The view, position and adapter id passed here are the arguments a real tap hands to the
        // item click listener.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        // The tap opens the store with ACTION_VIEW and a market-scheme URI that names the app's
        // package.
        Intent store = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.oilconsumption", store.getDataString());
    }

    /** References and new-version dialogs; the feedback mail with name and version; a toast with no mail app. */
    @Test
    public void menuDialogsAndFeedbackMail()
    {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.action_references);
        // The latest dialog is the one just shown, so each menu click is checked before the next
        // click replaces it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.references), shadowOf(dialog).getTitle().toString());
        assertEquals(main.getString(R.string.used_libraries), shadowOf(dialog).getMessage().toString());
        click(main, R.id.action_newversion);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.newversion_title), shadowOf(dialog).getTitle().toString());
        // Only the prefix is compared: the fixed opening text, a space, and a version that begins
        // with "1.0.". The rest of the message may vary.
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith(main.getString(R.string.newversion_message_start1) + " 1.0."));

        click(main, R.id.action_mailtodeveloper);
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
        // The subject is the app name followed by its version in parentheses.
        assertEquals("Day Counter (1.0)", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // With checkActivities(true), startActivity throws ActivityNotFoundException when nothing
        // resolves the intent. The same mail item must then catch it and show the mailfail toast.
        shadowOf(main.getApplication()).checkActivities(true);
        click(main, R.id.action_mailtodeveloper);
        // The toast is only recorded after the main looper runs its queued work.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.mailfail), ShadowToast.getTextOfLatestToast());
    }
}
