/*
 * Checks what a first launch shows with no data yet: the single seeded event and its layout, and
 * the new-version dialog on the first launch only. Expected values come from today's date, so the
 * assertions hold whenever the test runs.
 */
package dormerix.daycounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    /**
     * Casts to TextView, so the id must name a text view in the current content view.
     */
    private static String text(MainActivity activity, int id)
    {
        return ((TextView)activity.findViewById(id)).getText().toString();
    }

    /** A fresh install shows the seeded event, and the new-version dialog once. */
    @Test
    public void freshInstallShowsSeededEvent()
    {
        // A new Robolectric application starts with no database or preferences, so this launch is
        // a first install and seeds the default event.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The day count is computed from the seeded date to today, the same way the screen counts,
        // so the expectation moves along with the clock.
        long daysSince = ChronoUnit.DAYS.between(LocalDate.of(2013, 8, 26), LocalDate.now());
        assertEquals("Since " + activity.getString(R.string.defaultevent), text(activity, R.id.tv_eventname));
        // ll_days holds one child view per digit of the day count; for example, 4,000 days gives 4
        // children.
        assertEquals(String.valueOf(daysSince).length(), ((LinearLayout)activity.findViewById(R.id.ll_days)).getChildCount());
        assertEquals(activity.getString(R.string.days_passed), text(activity, R.id.tv_eventname_end));
        // The date line uses zero-padded year/month/day separated by slashes.
        assertEquals(activity.getString(R.string.eventdate) + ": 2013/08/26", text(activity, R.id.tv_eventdate));
        // Only the leading whole-year count is checked. The months and days that follow depend on
        // today's date.
        assertTrue(text(activity, R.id.tv_days_convert).startsWith(
                LocalDate.of(2013, 8, 26).until(LocalDate.now()).getYears() + " years"));
        // "1/1" means the first of one event: the seeded event is the only one.
        assertEquals("1/1", text(activity, R.id.tv_eventindex));
        assertEquals("https://play.google.com/store/apps/details?id=dormerix.daycounter", text(activity, R.id.tv_url));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_photo).getVisibility());
        assertEquals(R.drawable.icon, shadowOf(((android.widget.ImageView)activity.findViewById(R.id.iv_photo)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.background_grid, shadowOf(activity.findViewById(R.id.rootview).getBackground()).getCreatedFromResId());

        // The first launch shows the new-version dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.newversion_title), shadowOf(dialog).getTitle().toString());
        // reset clears the recorded dialog. The second launch must show none, because what the
        // first launch stored to mark the dialog as shown carries over to the new activity in this
        // test.
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
