/*
 * Robolectric tests that change SettingActivity's checkboxes, spinners, colour panels and
 * background choices, then check that preferences, the database and MainActivity follow. open
 * reaches the settings through the main menu, pauses and stops the main screen, and expands the
 * requested sections. back reuses the same main controller, restarting and resuming it so it
 * reloads the settings. Before that it can save a new event with a given date key and make it the
 * last event, so past, today and future styles can each be seen. open must run before back, since
 * back uses both s and main. Screen checks read text sizes, colours, drawables created from
 * resources and, by reflection, the action bar background.
 */
package dormerix.daycounter.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import dormerix.daycounter.ColorPalette;
import dormerix.daycounter.DayCounterUtils;
import dormerix.daycounter.MainActivity;
import dormerix.daycounter.R;
import dormerix.daycounter.database.BackgroundDao;
import dormerix.daycounter.database.EventDao;
import dormerix.daycounter.events.EventMainActivity;

/** Settings are stored and take effect on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest
{
    /**
     * One controller is reused so every return to the main screen restarts the same instance.
     */
    private ActivityController<MainActivity> main;
    /**
     * The current settings screen, replaced by each call to open.
     */
    private SettingActivity s;

    private static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the settings through the main screen's menu and expands the sections with these headers. */
    private void open(int... headers)
    {
        if (main == null)
        {
            main = Robolectric.buildActivity(MainActivity.class).setup();
        }
        shadowOf(main.get()).clickMenuItem(R.id.action_settings);
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        // Left stopped so back can call restart on it.
        main.pause().stop();
        s = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        for (int h : headers)
        {
            s.findViewById(h).performClick();
        }
        // Spinner selections and section changes post their work, so it runs here before the test
        // reads anything.
        idle();
    }

    /** Back on the main screen, showing a new event on this date (0: the seeded past event). */
    private MainActivity back(int date)
    {
        // The date is a key in the form of DayCounterUtils.todayKey; the tests pass todayKey() for
        // an event today and todayKey() + 10000 for one shown as "Until".
        if (date != 0)
        {
            // commit writes at once, so the main screen reads the new last event when it resumes.
            s.prefs.edit().putLong("PREF_LAST_EVENT", EventDao.saveEvent(s, 0, "E", date, 0, "", 0, 0)).commit();
        }
        main.restart().resume();
        MainActivity m = main.get();
        // Stopped again so the next open or back starts from the same state; the returned activity
        // can still be inspected.
        main.pause().stop();
        return m;
    }

    private View row(int layout, int i, int id)
    {
        return ((ViewGroup)s.findViewById(layout)).getChildAt(i).findViewById(id);
    }

    private static View latest(int id)
    {
        // The view inside the most recently shown dialog, usually the panel opened by the click
        // just before.
        return ShadowAlertDialog.getLatestAlertDialog().findViewById(id);
    }

    private static int color(View v)
    {
        return ((ColorDrawable)v.getBackground()).getColor();
    }

    private static String text(Activity a, int id)
    {
        return ((TextView)a.findViewById(id)).getText().toString();
    }

    /** Long-presses a colour button, moves the picker's sliders and presses the picker's button. */
    private static void pick(View button, int rgb, int which)
    {
        // Long-press opens an RGB editor whose children 1 to 3 are the red, green and blue
        // sliders; the alpha of rgb is not used. Per the assertions, the negative button leaves
        // the stored colour unchanged and the positive button stores the new one.
        button.performLongClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup sliders = (ViewGroup)shadowOf(picker).getView();
        int[] channels = {Color.red(rgb), Color.green(rgb), Color.blue(rgb)};
        for (int i = 0; i < 3; i++)
        {
            ((SeekBar)sliders.getChildAt(i + 1)).setProgress(channels[i]);
        }
        picker.getButton(which).performClick();
        idle();
    }

    private static int barColor(Activity a)
    {
        // Reads the framework action bar's private fields by name, so this depends on the
        // platform's internal layout.
        Object container = ReflectionHelpers.getField(a.getActionBar(), "mContainerView");
        return ((ColorDrawable)ReflectionHelpers.getField(container, "mBackground")).getColor();
    }

    private static String digits(Activity a)
    {
        // Each child image is one digit of the count, and its resource entry name holds that digit
        // at index 6; reading them left to right gives the number as text.
        LinearLayout days = a.findViewById(R.id.ll_days);
        String n = "";
        for (int i = 0; i < days.getChildCount(); i++)
        {
            int res = shadowOf(((android.widget.ImageView)days.getChildAt(i)).getDrawable()).getCreatedFromResId();
            n += a.getResources().getResourceEntryName(res).charAt(6);
        }
        return n;
    }

    @Test
    public void pastAddOneWordingAndNotificationFlags()
    {
        open(R.id.rl_countersetting, R.id.rl_wordingsetting, R.id.rl_notificationsetting);
        // Each click flips a box that is on by default; the first notification box clears bit 1,
        // so the stored value goes from 3 to 2.
        row(R.id.ll_countersetting, 0, R.id.checkbox).performClick();
        row(R.id.ll_wordingsetting, 0, R.id.checkbox).performClick();
        row(R.id.ll_wordingsetting, 1, R.id.checkbox).performClick();
        row(R.id.ll_notificationsetting, 0, R.id.checkbox).performClick();
        assertEquals(2, s.prefs.getInt("PREF_NOTIFICATION", 3));

        MainActivity m = back(0);
        long since = ChronoUnit.DAYS.between(LocalDate.of(2013, 8, 26), LocalDate.now());
        // After the counter box click, the seeded event of 2013-08-26 counts one day more than the
        // days between; an event 10 days back would show 11.
        assertEquals(String.valueOf(since + 1), digits(m));
        assertEquals(m.getString(R.string.defaultevent), text(m, R.id.tv_eventname));
        assertEquals(m.getString(R.string.unit_days), text(m, R.id.tv_eventname_end));
        // A future event shows "Until" before the name and days_remaining after it.
        m = back(DayCounterUtils.todayKey() + 10000);
        assertEquals("Until E", text(m, R.id.tv_eventname));
        assertEquals(m.getString(R.string.days_remaining), text(m, R.id.tv_eventname_end));
    }

    @Test
    public void textSizesAndColoursThroughThePanel()
    {
        open(R.id.rl_uisetting_font);
        ((Spinner)row(R.id.ll_uisetting_font, 0, R.id.sp_textsize)).setSelection(7);
        ((Spinner)row(R.id.ll_uisetting_font, 1, R.id.sp_textsize)).setSelection(0);
        ((Spinner)row(R.id.ll_uisetting_font, 2, R.id.sp_textsize)).setSelection(3);
        idle();
        // Rows 3, 4 and 5 hold the colours that, per the assertions below, apply to past, today
        // and future events.
        row(R.id.ll_uisetting_font, 3, R.id.tv_color).performClick();
        latest(R.id.btn_white).performClick();
        row(R.id.ll_uisetting_font, 4, R.id.tv_color).performClick();
        latest(R.id.btn_color3).performClick();
        row(R.id.ll_uisetting_font, 5, R.id.tv_color).performClick();
        AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
        View stored = panel.findViewById(R.id.btn_color5);
        // Cancelling the editor keeps the slot's #8B0000; confirming stores 0xFF0A141E in that
        // slot, which is still there after the panel is closed with black and reopened.
        pick(stored, 0xFF010203, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Color.parseColor("#8B0000"), color(stored));
        pick(stored, 0xFF0A141E, DialogInterface.BUTTON_POSITIVE);
        panel.findViewById(R.id.btn_black).performClick();
        row(R.id.ll_uisetting_font, 5, R.id.tv_color).performClick();
        assertEquals(0xFF0A141E, color(latest(R.id.btn_color5)));
        latest(R.id.btn_color5).performClick();

        MainActivity m = back(0);
        TextView title = m.findViewById(R.id.tv_eventname);
        // getTextSize is in pixels, so the expected sizes are sp times scaledDensity.
        float sp = m.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(30 * sp, title.getTextSize(), 0.01);
        assertEquals(16 * sp, ((TextView)m.findViewById(R.id.tv_eventdate)).getTextSize(), 0.01);
        assertEquals(22 * sp, ((TextView)m.findViewById(R.id.tv_url)).getTextSize(), 0.01);
        assertEquals(Color.WHITE, title.getCurrentTextColor());
        m = back(DayCounterUtils.todayKey());
        assertEquals(Color.parseColor("#1E90FF"), ((TextView)m.findViewById(R.id.tv_eventname)).getCurrentTextColor());
        m = back(DayCounterUtils.todayKey() + 10000);
        assertEquals(0xFF0A141E, ((TextView)m.findViewById(R.id.tv_eventdate)).getCurrentTextColor());
    }

    @Test
    public void backgroundsAndActionBarColour()
    {
        open(R.id.rl_uisetting_bg);
        ((Spinner)row(R.id.ll_uisetting_bg, 0, R.id.sp_bg)).setSelection(1);
        ((Spinner)row(R.id.ll_uisetting_bg, 1, R.id.sp_bg)).setSelection(7);
        ((Spinner)row(R.id.ll_uisetting_bg, 2, R.id.sp_bg)).setSelection(6);
        idle();
        row(R.id.ll_uisetting_bg, 1, R.id.tv_bg).performClick();
        View preset = latest(R.id.btn_color2);
        // The preset slot is edited to 0xFF0A141E and then chosen as today's background.
        pick(preset, 0xFF0A141E, DialogInterface.BUTTON_POSITIVE);
        preset.performClick();
        row(R.id.ll_uisetting_bg, 2, R.id.tv_bg).performClick();
        AlertDialog gradient = ShadowAlertDialog.getLatestAlertDialog();
        // The gradient's start and end come from palette slots 1 and 6, which the future event
        // shows as #000080 and #FF0000.
        gradient.findViewById(R.id.tv_startcolor).performClick();
        latest(R.id.btn_color1).performClick();
        gradient.findViewById(R.id.tv_endcolor).performClick();
        latest(R.id.btn_color6).performClick();
        gradient.dismiss();
        // Row 3 sets the action bar colour, which the settings bar shows at once and the main and
        // event list screens show later.
        row(R.id.ll_uisetting_bg, 3, R.id.tv_color).performClick();
        latest(R.id.btn_color4).performClick();
        idle();
        assertEquals(0xFF00FFFF, barColor(s));

        MainActivity m = back(0);
        assertEquals(0xFF00FFFF, barColor(m));
        assertEquals(R.drawable.background_weave, shadowOf(m.findViewById(R.id.rootview).getBackground()).getCreatedFromResId());
        m = back(DayCounterUtils.todayKey());
        assertEquals(0xFF0A141E, color(m.findViewById(R.id.rootview)));
        m = back(DayCounterUtils.todayKey() + 10000);
        GradientDrawable g = (GradientDrawable)m.findViewById(R.id.rootview).getBackground();
        assertArrayEquals(new int[] {Color.parseColor("#000080"), Color.parseColor("#FF0000")}, g.getColors());
        main.restart().resume();
        shadowOf(m).clickMenuItem(R.id.action_eventlist);
        assertEquals(0xFF00FFFF, barColor(Robolectric.buildActivity(EventMainActivity.class,
                shadowOf(m).getNextStartedActivity()).setup().get()));
    }

    /** choiceIndex inverts applyChoice; the six styles; a re-reported custom choice keeps its colours. */
    @Test
    public void backgroundChoicesRoundTrip()
    {
        open(R.id.rl_uisetting_bg);
        Spinner spinner = (Spinner)row(R.id.ll_uisetting_bg, 0, R.id.sp_bg);
        TextView cell = (TextView)row(R.id.ll_uisetting_bg, 0, R.id.tv_bg);
        int[] styles = {R.drawable.background_grid, R.drawable.background_weave, R.drawable.background_note,
                        R.drawable.background_pink, R.drawable.background_golden, R.drawable.background_blue};
        // Positions 0 to 5 show the six image styles in the cell. For every position, a section
        // built anew from storage must select the same position again, so reading the choice back
        // returns what was stored.
        for (int n = 0; n < 8; n++)
        {
            spinner.setSelection(n);
            idle();
            if (n < 6)
            {
                assertEquals(styles[n], shadowOf(cell.getBackground()).getCreatedFromResId());
            }
            LinearLayout fresh = new LinearLayout(s);
            new ColorSettingsSection(s).addRows(fresh);
            assertEquals(n, ((Spinner)fresh.getChildAt(0).findViewById(R.id.sp_bg)).getSelectedItemPosition());
        }
        // After position 7 the cell starts with the palette's first colour; picking slot 6 stores
        // 0xFFFF0000 as the first background's value.
        assertEquals(ColorPalette.colors[0], color(cell));
        cell.performClick();
        latest(R.id.btn_color6).performClick();
        open(R.id.rl_uisetting_bg);
        assertEquals(0xFFFF0000, BackgroundDao.loadAll(s)[0].value);
        assertEquals(0xFFFF0000, color(row(R.id.ll_uisetting_bg, 0, R.id.tv_bg)));
        ((Spinner)row(R.id.ll_uisetting_bg, 0, R.id.sp_bg)).setSelection(6);
        idle();
        cell = (TextView)row(R.id.ll_uisetting_bg, 0, R.id.tv_bg);
        // Switching to the gradient shows the palette's first pair; editing only the end colour
        // changes value2 alone.
        assertArrayEquals(ColorPalette.colorPairs[0], ((GradientDrawable)cell.getBackground()).getColors());
        cell.performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_endcolor).performClick();
        latest(R.id.btn_color6).performClick();
        open(R.id.rl_uisetting_bg);
        assertEquals(0xFFFF0000, BackgroundDao.loadAll(s)[0].value2);
    }

    /** Each wording and notification box flips only its own bit; sizes run from 16 in steps of 2. */
    @Test
    public void bitMasksAndSizeSteps()
    {
        open(R.id.rl_wordingsetting, R.id.rl_notificationsetting, R.id.rl_uisetting_font);
        // Bits per row: the wording rows clear 1, 4, 2 and 8 in that order, and the notification
        // rows clear 1 and 2; all on gives 15 and 3.
        int[][] masks = {{1, 4, 2, 8}, {1, 2}};
        int[] layouts = {R.id.ll_wordingsetting, R.id.ll_notificationsetting};
        String[] keys = {"PREF_WORDING", "PREF_NOTIFICATION"};
        int[] all = {15, 3};
        for (int k = 0; k < 2; k++)
        {
            for (int i = 0; i < masks[k].length; i++)
            {
                View box = row(layouts[k], i, R.id.checkbox);
                box.performClick();
                // Each click clears only its own row's bit, and the second click restores the full
                // value.
                assertEquals(all[k] & ~masks[k][i], s.prefs.getInt(keys[k], -1));
                box.performClick();
                assertEquals(all[k], s.prefs.getInt(keys[k], -1));
            }
        }
        Spinner size = (Spinner)row(R.id.ll_uisetting_font, 2, R.id.sp_textsize);
        assertEquals(0, size.getSelectedItemPosition());
        // Positions 7, 4 and 1 store 30, 24 and 18; reopening then selects position 1 from the
        // stored 18.
        for (int p = 7; p >= 0; p -= 3)
        {
            size.setSelection(p);
            idle();
            assertEquals(16 + 2 * p, s.prefs.getInt("PREF_FS_URL", -1));
        }
        open(R.id.rl_uisetting_font);
        assertEquals(1, ((Spinner)row(R.id.ll_uisetting_font, 2, R.id.sp_textsize)).getSelectedItemPosition());
    }
}
