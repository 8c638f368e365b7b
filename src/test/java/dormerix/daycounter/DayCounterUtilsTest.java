/*
 * Robolectric tests that check DayCounterUtils against java.time. They cover date keys and day
 * counts around today, and the PREF_WORDING bits in titles and units. They also compare the
 * years-months-days split with Period.between over a wide range of dates. Expected values come
 * from LocalDate.now(), so they hold on any run date.
 */
package dormerix.daycounter;

import static org.junit.Assert.*;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.Period;
import java.time.temporal.ChronoUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dormerix.daycounter.database.EventInfo;

@RunWith(RobolectricTestRunner.class)
public class DayCounterUtilsTest
{
    /**
     * Robolectric's application context; its SharedPreferences are the ones DayCounterUtils reads.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    private static int key(LocalDate d)
    {
        return DayCounterUtils.toDateKey(d.getYear(), d.getMonthValue(), d.getDayOfMonth());
    }

    /** Date keys; days until today, future and past, over month, year and leap-day ends; "past add one". */
    @Test
    public void dateKeysAndDaysUntil()
    {
        // LocalDate.now() and Calendar.getInstance() both use the default time zone, so they agree
        // on today unless midnight passes during the test.
        LocalDate today = LocalDate.now();
        assertEquals(key(today), DayCounterUtils.todayKey());
        assertArrayEquals(new int[] {2024, 2, 29}, DayCounterUtils.splitDateKey(20240229));
        assertEquals("2024/12/31", DayCounterUtils.formatDateKey(DayCounterUtils.toDateKey(2024, 12, 31)));
        LocalDate leap = LocalDate.of(2000, 2, 29);
        // Days from 2000-02-29 to today, spanning every leap day since.
        long sinceLeap = ChronoUnit.DAYS.between(leap, today);
        for (boolean addOne : new boolean[] {false, true})
        {
            // commit() writes synchronously, so the next getDaysUntil call sees the new flag.
            ctx.getSharedPreferences("PREF_FILE", Context.MODE_PRIVATE).edit().putBoolean("PREF_PASTADDONE", addOne).commit();
            int extra = addOne ? 1 : 0;
            assertEquals(0, DayCounterUtils.getDaysUntil(ctx, key(today)));
            assertEquals(1, DayCounterUtils.getDaysUntil(ctx, key(today.plusDays(1))));
            assertEquals(400, DayCounterUtils.getDaysUntil(ctx, key(today.plusDays(400))));
            // Yesterday gives -1, or -2 with past add one on.
            assertEquals(-1 - extra, DayCounterUtils.getDaysUntil(ctx, key(today.minusDays(1))));
            assertEquals(-sinceLeap - extra, DayCounterUtils.getDaysUntil(ctx, key(leap)));
            // 20000301 is the day after the leap day, so it is one day nearer today.
            assertEquals(-sinceLeap + 1 - extra, DayCounterUtils.getDaysUntil(ctx, 20000301));
        }
    }

    /** Title and unit words follow the PREF_WORDING flags; a flag turned off leaves the plain words. */
    @Test
    public void wordingFlags()
    {
        int past = 20130826, future = key(LocalDate.now().plusDays(3)), today = DayCounterUtils.todayKey();
        EventInfo p = new EventInfo(1, "P", past, 0, "", 0, 0);
        EventInfo f = new EventInfo(2, "F", future, 0, "", 0, 0);
        EventInfo t = new EventInfo(3, "T", today, 0, "", 0, 0);
        // 15 sets all four wording bits; today's event gets no word either way.
        assertEquals("Since P", DayCounterUtils.formatEventTitle(ctx, p, 15));
        assertEquals("Until F", DayCounterUtils.formatEventTitle(ctx, f, 15));
        assertEquals("T", DayCounterUtils.formatEventTitle(ctx, t, 15));
        // 15 & ~1 is 14: with the since bit off, the past title is the bare name.
        assertEquals("P", DayCounterUtils.formatEventTitle(ctx, p, 15 & ~1));
        assertEquals("F", DayCounterUtils.formatEventTitle(ctx, f, 15 & ~2));

        String passed = ctx.getString(R.string.days_passed), remaining = ctx.getString(R.string.days_remaining);
        String days = ctx.getString(R.string.unit_days);
        assertEquals(passed, DayCounterUtils.formatDayUnitWithSuffix(ctx, past, -5, 15));
        assertEquals(remaining, DayCounterUtils.formatDayUnitWithSuffix(ctx, future, 3, 15));
        assertEquals(days, DayCounterUtils.formatDayUnitWithSuffix(ctx, today, 0, 15));
        assertEquals(days, DayCounterUtils.formatDayUnitWithSuffix(ctx, past, -5, 15 & ~4));
        // Clearing the passed bit leaves a future count worded as remaining.
        assertEquals(remaining, DayCounterUtils.formatDayUnitWithSuffix(ctx, future, 3, 15 & ~4));
        assertEquals(days, DayCounterUtils.formatDayUnitWithSuffix(ctx, future, 3, 15 & ~8));
        // PREF_WORDING is never saved in this test, so formatDayCount uses its default of 15.
        assertEquals("3 " + remaining, DayCounterUtils.formatDayCount(ctx, future, 3));
    }

    /** Years/months/days between two keys, over month and year ends and leap days, and its line. */
    @Test
    public void yearsMonthsDays()
    {
        // Start dates cross the end of February 2024 and every month end from November to April.
        // End dates run every third day up to a year past that, and each difference must equal
        // Period.between.
        for (LocalDate a = LocalDate.of(2023, 11, 25); a.isBefore(LocalDate.of(2024, 4, 5)); a = a.plusDays(1))
        {
            for (LocalDate b = a; b.isBefore(LocalDate.of(2025, 4, 5)); b = b.plusDays(3))
            {
                Period p = Period.between(a, b);
                assertArrayEquals(a + ".." + b, new int[] {p.getYears(), p.getMonths(), p.getDays()},
                        DayCounterUtils.dateDifference(key(a), key(b)));
            }
        }
        // Jan 31 to Mar 1: February 2024 has 29 days, so days = 29 - 29 + 1 = 1, and months drop
        // from 2 to 1.
        assertArrayEquals(new int[] {0, 1, 1}, DayCounterUtils.dateDifference(20240131, 20240301));
        // Feb 29 2020 to Feb 28 2021: days -1 borrow January's 31, giving 31 - 29 + 28 = 30, and
        // months -1 borrow a year, giving 11.
        assertArrayEquals(new int[] {0, 11, 30}, DayCounterUtils.dateDifference(20200229, 20210228));
        assertArrayEquals(new int[] {4, 0, 0}, DayCounterUtils.dateDifference(20200229, 20240229));

        assertEquals("1 years 2 months 3 days", DayCounterUtils.formatRelativeDate(ctx, new int[] {1, 2, 3}));
        assertEquals("1 years 26 days", DayCounterUtils.formatRelativeDate(ctx, new int[] {1, 0, 26}));
        assertEquals("11 months", DayCounterUtils.formatRelativeDate(ctx, new int[] {0, 11, 0}));
        // Under one month the line is empty, even with 26 days.
        assertEquals("", DayCounterUtils.formatRelativeDate(ctx, new int[] {0, 0, 26}));
    }
}
