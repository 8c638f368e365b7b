/*
 * Shared static helpers for the day counter. Date keys are split, formatted and turned into
 * whole-day counts, which feed the title, unit and years-months-days wording chosen by the
 * PREF_FILE preferences. A BackgroundRecord decides how a background is applied to a view. Alarms
 * are set for the daily notification check and the midnight widget refresh. Nothing is kept
 * between calls apart from the shared preferences and the AlarmManager entries these methods read
 * or replace.
 */
package dormerix.daycounter;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.util.Calendar;
import java.util.TimeZone;

import dormerix.daycounter.database.BackgroundRecord;
import dormerix.daycounter.database.EventInfo;
import dormerix.daycounter.widget.Widget41Provider;

/**
 * Dates are int keys yyyymmdd, e.g. 20130826; months run 1-12.
 */
public class DayCounterUtils
{
    /**
     * Background styles 1 to 6 of a type 1 background: pink, golden, blue, grid, weave, note.
     */
    private final static int[] backgroundStyles = {R.drawable.background_pink,
                                                   R.drawable.background_golden,
                                                   R.drawable.background_blue,
                                                   R.drawable.background_grid,
                                                   R.drawable.background_weave,
                                                   R.drawable.background_note};

    /**
     * This holds only while month and day stay below 100; keys then sort in date order, so
     * comparing two keys compares their dates.
     */
    public static int toDateKey(int year, int month, int day)
    {
        return year * 10000 + month * 100 + day;
    }

    /**
     * Returns {year, month 1-12, day}.
     */
    public static int[] splitDateKey(int key)
    {
        // Example: 20130826 / 10000 is 2013, 20130826 / 100 % 100 is 201308 % 100 = 8, and
        // 20130826 % 100 is 26.
        return new int[] {key / 10000, key / 100 % 100, key % 100};
    }

    public static int todayKey()
    {
        // Uses the device's default time zone, so today is the local date; Calendar.MONTH counts
        // from 0, hence the + 1.
        Calendar now = Calendar.getInstance();
        return toDateKey(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Shown as year/month/day, e.g. 2013/08/26.
     */
    public static String formatDateKey(int key)
    {
        int[] d = splitDateKey(key);
        // %02d pads month and day to two digits, so 2024, 3, 5 shows as 2024/03/05.
        return String.format("%d/%02d/%02d", d[0], d[1], d[2]);
    }

    /**
     * Whole days since 1970-01-01, counted in UTC so that no daylight saving hour moves a day.
     */
    private static long epochDay(int key)
    {
        int[] d = splitDateKey(key);
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // clear() zeroes every field, so the set date is midnight UTC and its milliseconds divide
        // by 86400000 with no remainder.
        c.clear();
        c.set(d[0], d[1] - 1, d[2]);
        return c.getTimeInMillis() / 86400000L;
    }

    /**
     * Days from today to the date: positive ahead, 0 today, negative past. With "past add one" set
     * a past event counts one day more, its own day included.
     */
    public static long getDaysUntil(Context context, int key)
    {
        // Example: today 20130830 and key 20130826 give -4; with PREF_PASTADDONE true the result
        // is -5. A future or today's date is never changed.
        long days = epochDay(key) - epochDay(todayKey());
        if (days < 0 && context.getSharedPreferences("PREF_FILE", Context.MODE_PRIVATE).getBoolean("PREF_PASTADDONE", false))
        {
            days--;
        }
        return days;
    }

    /**
     * The title over the digits. wording is PREF_WORDING: bit 1 puts "since" before a past event,
     * bit 2 "until" before a future one.
     */
    public static String formatEventTitle(Context context, EventInfo eventInfo, int wording)
    {
        // Today (0 days) fits neither branch, so it always keeps the bare name.
        long days = getDaysUntil(context, eventInfo.date);
        if (days < 0 && (wording & 1) != 0)
        {
            return context.getString(R.string.wording_since, eventInfo.name);
        }
        if (days > 0 && (wording & 2) != 0)
        {
            return context.getString(R.string.wording_until, eventInfo.name);
        }
        return eventInfo.name;
    }

    /**
     * The words under the digits: bit 4 of wording says "passed" for a past event, bit 8
     * "remaining" for a future one; otherwise only the unit.
     */
    public static String formatDayUnitWithSuffix(Context context, int date, long days, int wording)
    {
        // Bits 1 and 2 belong to the title and are ignored here; with 0 days neither branch runs.
        if (days < 0 && (wording & 4) != 0)
        {
            return context.getString(R.string.days_passed);
        }
        if (days > 0 && (wording & 8) != 0)
        {
            return context.getString(R.string.days_remaining);
        }
        return context.getString(R.string.unit_days);
    }

    /**
     * The count with its unit, worded as the settings say, e.g. "12 days remaining".
     */
    public static String formatDayCount(Context context, int date, long days)
    {
        // 15 is the default when PREF_WORDING was never saved, which turns all four wording bits
        // on.
        int wording = context.getSharedPreferences("PREF_FILE", Context.MODE_PRIVATE).getInt("PREF_WORDING", 15);
        // Math.abs drops the sign of a past count: -5 with the default wording becomes "5 "
        // followed by the days_passed text.
        return Math.abs(days) + " " + formatDayUnitWithSuffix(context, date, days, wording);
    }

    /**
     * Returns {years, months, days} from the earlier key to the later one.
     */
    public static int[] dateDifference(int earlier, int later)
    {
        // Works field by field on the keys, borrowing a month when the day goes negative and then
        // a year when the month does; earlier must not be after later.
        int[] from = splitDateKey(earlier);
        int[] to = splitDateKey(later);
        int years = to[0] - from[0];
        int months = to[1] - from[1];
        int days = to[2] - from[2];
        if (days < 0)
        {
            // count from the earlier day in the month before the later date's month, cut to
            // that month's length (Jan 31 to Mar 1 is 1 month 1 day)
            Calendar c = Calendar.getInstance();
            c.clear();
            // to[1] - 2 is the 0-based index of the previous month; for a January date it is -1,
            // which the default lenient Calendar rolls to December of the year before.
            c.set(to[0], to[1] - 2, 1);
            int length = c.getActualMaximum(Calendar.DAY_OF_MONTH);
            // min cuts a start day beyond that month's length, e.g. 31 against a 29-day February.
            // Example: 20231215 to 20240110 gives days -5; December has 31 days, so days = 31 - 15
            // + 10 = 26. Months fall from -11 to -12, which the next step turns into 0 months and
            // 0 years.
            days = length - Math.min(from[2], length) + to[2];
            months--;
        }
        if (months < 0)
        {
            months += 12;
            years--;
        }
        return new int[] {years, months, days};
    }

    /**
     * E.g. "1 years 2 months 3 days"; empty under a month, when it would only repeat the count.
     */
    public static String formatRelativeDate(Context context, int[] difference)
    {
        // Zero years and zero months give the empty string even when days are positive.
        if (difference[0] == 0 && difference[1] == 0)
        {
            return "";
        }
        String text = "";
        // Each part is skipped when zero and ends with a space; trim() drops the space left when
        // the days part is missing, so {0, 11, 0} gives "11 months".
        if (difference[0] > 0)
        {
            text += difference[0] + " " + context.getString(R.string.unit_years) + " ";
        }
        if (difference[1] > 0)
        {
            text += difference[1] + " " + context.getString(R.string.unit_months) + " ";
        }
        if (difference[2] > 0)
        {
            text += difference[2] + " " + context.getString(R.string.unit_days);
        }
        return text.trim();
    }

    public static int getBackgroundResource(Context context, BackgroundRecord background)
    {
        // value 1 to 6 maps to index 0 to 5; anything else, including 0 or negative values, falls
        // back to the pink style.
        if (background.value >= 1 && background.value <= backgroundStyles.length)
        {
            return backgroundStyles[background.value - 1];
        }
        return R.drawable.background_pink;
    }

    /**
     * Type 1 is a style resource, 2 a solid colour, any other a gradient from value to value2.
     */
    public static void applyBackground(Context context, View view, BackgroundRecord background)
    {
        if (background.type == 1)
        {
            view.setBackgroundResource(getBackgroundResource(context, background));
        }
        else if (background.type == 2)
        {
            // For type 2, value is used directly as an ARGB colour int.
            view.setBackgroundColor(background.value);
        }
        else
        {
            // A gradient from bottom-left to top-right; value2 is read only for this type.
            view.setBackground(new GradientDrawable(GradientDrawable.Orientation.BL_TR,
                    new int[] {background.value, background.value2}));
        }
    }

    /**
     * Null when no external storage is mounted.
     */
    public static File getExternalStorageDir()
    {
        // Any state other than MEDIA_MOUNTED, read-only mounts included, returns null, so callers
        // must check before calling getPath().
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
        {
            return null;
        }
        return Environment.getExternalStorageDirectory();
    }

    public static void deleteRecursive(File file)
    {
        // listFiles() returns null for a plain file or an unreadable directory, so those go
        // straight to delete().
        File[] children = file.listFiles();
        if (children != null)
        {
            for (File child : children)
            {
                // Children go first because File.delete() removes a directory only when it is
                // empty; failed deletes are not reported.
                deleteRecursive(child);
            }
        }
        file.delete();
    }

    /**
     * The version name, "" when unknown.
     */
    public static String getAppVersion(Context context)
    {
        try
        {
            // Any failure, such as the package not being found, yields the empty string instead of
            // an exception.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        }
        catch (Exception ex)
        {
            return "";
        }
    }

    public static void showDialog(Activity activity, int titleRes, String message)
    {
        // The confirm button has no listener, so pressing it only closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(titleRes)
                .setMessage(message)
                .setPositiveButton(R.string.confirm, null)
                .show();
    }

    public static void showDialogRes(Activity activity, int titleRes, int messageRes)
    {
        showDialog(activity, titleRes, activity.getString(messageRes));
    }

    /**
     * Ads are not served here: AdFactory gives no ad view, so the ad slot is hidden.
     */
    public static void loadAdView(Activity activity, SharedPreferences prefs, int containerId)
    {
        // When AdFactory does return a view, this method leaves the container as it is.
        if (AdFactory.createAdView(activity, prefs) == null)
        {
            activity.findViewById(containerId).setVisibility(View.GONE);
        }
    }

    /**
     * Sets the next notification check for 9:00 after the given time, delivered to
     * BootCompleteReceiver, which checks and sets the one after; repeating makes it daily instead.
     */
    public static void scheduleAlarm(Context context, Calendar from, boolean repeating)
    {
        // Works on a clone, so the caller's Calendar is left unchanged.
        Calendar next = (Calendar)from.clone();
        next.set(Calendar.HOUR_OF_DAY, 9);
        next.set(Calendar.MINUTE, 0);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        // Example: from 08:30 gives 09:00 the same day; from exactly 09:00, or from 10:15, 09:00
        // is not after it, so the alarm moves to 09:00 the next day.
        if (!next.after(from))
        {
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Request code 0 and the same intent each time make this one PendingIntent, so a new call
        // replaces the alarm set before rather than adding a second.
        PendingIntent pending = PendingIntent.getBroadcast(context, 0,
                new Intent(context, BootCompleteReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarms = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        if (repeating)
        {
            alarms.setRepeating(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pending);
        }
        else
        {
            alarms.set(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(), pending);
        }
    }

    /**
     * Every count changes at midnight: the widgets are redrawn then.
     */
    public static void scheduleMidnightUpdate(Context context)
    {
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        // One second past midnight, so todayKey() already gives the new date when the widgets
        // redraw.
        midnight.set(Calendar.SECOND, 1);
        midnight.set(Calendar.MILLISECOND, 0);
        // The day is added after the time is set, so this always targets the coming midnight, even
        // when called just after one.
        midnight.add(Calendar.DAY_OF_MONTH, 1);
        Intent intent = new Intent(context, Widget41Provider.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // The same PendingIntent each time keeps a single such alarm. RTC does not wake the
        // device, so the update runs when it next wakes.
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        ((AlarmManager)context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC, midnight.getTimeInMillis(), pending);
    }
}
