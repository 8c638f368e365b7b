/*
 * Tests EventNotifier and its scheduling: on boot and once a day, it posts one notification per
 * qualifying event, marks each posted event with today's key, and never posts the same event twice
 * in one day. The helpers add events by date, wipe events and notifications, and collect the
 * posted titles as a sorted set. The boot test follows the broadcast to the posted notification,
 * its tap intent and the two alarms it sets. The second test checks which day offsets fire and how
 * the PREF_NOTIFICATION flags select past and future events.
 */
package dormerix.daycounter.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import dormerix.daycounter.BootCompleteReceiver;
import dormerix.daycounter.DayCounterUtils;
import dormerix.daycounter.MainActivity;
import dormerix.daycounter.R;
import dormerix.daycounter.database.EventDao;
import dormerix.daycounter.database.EventInfo;
import dormerix.daycounter.widget.Widget41Provider;

@RunWith(RobolectricTestRunner.class)
public class EventNotifierTest
{
    private final Application ctx = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = (NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Id 0 creates a new event. The date is turned into the app's date key, and the new id is
     * returned, which is also the notification id.
     */
    private long add(String name, LocalDate d)
    {
        return EventDao.saveEvent(ctx, 0, name, DayCounterUtils.toDateKey(d.getYear(), d.getMonthValue(), d.getDayOfMonth()), 0, "", 0, 0);
    }

    /** Drops every event (the seeded one too) and every notification. */
    private void clear()
    {
        // Removes every event one by one, so each test starts from an empty database.
        for (Object e : EventDao.loadAllEvents(ctx))
        {
            EventDao.deleteEvent(ctx, ((EventInfo)e).id);
        }
        nm.cancelAll();
    }

    /**
     * A TreeSet sorts the titles and drops duplicates, so toString gives a stable form such as
     * "[a, b]".
     */
    private Set<String> posted()
    {
        Set<String> titles = new TreeSet<>();
        for (Notification n : shadowOf(nm).getAllNotifications())
        {
            titles.add(n.extras.getString(Notification.EXTRA_TITLE));
        }
        return titles;
    }

    /** Boot posts today's event, opening the main screen on it, and sets both alarms; the daily one runs the check again. */
    @Test
    public void bootPostsAndSchedules() throws Exception
    {
        LocalDate today = LocalDate.now();
        clear();
        long id = add("Party", today);
        // setPackage limits resolution to this app's receivers; the first match must be
        // BootCompleteReceiver.
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(ctx.getPackageName());
        assertEquals(BootCompleteReceiver.class.getName(),
                ctx.getPackageManager().queryBroadcastReceivers(boot, 0).get(0).activityInfo.name);
        ctx.sendBroadcast(boot);
        // The broadcast is delivered only when the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();

        // The notification is posted under the event's id, cast to int.
        Notification n = shadowOf(nm).getNotification((int)id);
        assertEquals("[Party]", posted().toString());
        assertEquals(ctx.getString(R.string.eventdate) + ": " + DayCounterUtils.formatDateKey(DayCounterUtils.todayKey()),
                n.extras.getString(Notification.EXTRA_TEXT));
        // The notification's tap intent opens the main screen on that event.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        assertEquals("Party", ((TextView)main.findViewById(R.id.tv_eventname)).getText().toString());

        Map<String, ShadowAlarmManager.ScheduledAlarm> alarms = new HashMap<>();
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager)ctx.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms())
        {
            Intent i = shadowOf(a.operation).getSavedIntent();
            // Alarms are keyed by target class and action. The daily alarm's intent has no action,
            // so its key ends in " null".
            alarms.put(i.getComponent().getClassName() + " " + i.getAction(), a);
        }
        assertTrue(alarms.containsKey(Widget41Provider.class.getName() + " " + AppWidgetManager.ACTION_APPWIDGET_UPDATE));
        ShadowAlarmManager.ScheduledAlarm daily = alarms.get(BootCompleteReceiver.class.getName() + " null");
        // The daily alarm is due within the next 24 hours (86,400,000 ms).
        long wait = daily.getTriggerAtMs() - System.currentTimeMillis();
        assertTrue(wait > 0 && wait <= 86400000L);

        nm.cancelAll();
        add("Trip", today.plusDays(3));
        // Firing the daily alarm runs the check again. Party is not posted again because it was
        // already notified today, while Trip, three days ahead, is posted.
        daily.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[Trip]", posted().toString());
    }

    /** Which days fire, once a day, and the settings' flags (bit 1 past, bit 2 future). */
    @Test
    public void daysOnceADayAndFlags()
    {
        LocalDate today = LocalDate.now();
        clear();
        // Past events fire only on their yearly anniversary, so the event 4 years and 1 day back
        // does not fire.
        add("anniversary", today.minusYears(4));
        add("dayAfterAnniversary", today.minusYears(4).minusDays(1));
        add("past7", today.minusDays(7));
        add("today", today);
        add("in1", today.plusDays(1));
        add("in2", today.plusDays(2));
        add("in3", today.plusDays(3));
        add("in7", today.plusDays(7));
        add("in8", today.plusDays(8));
        add("nextYear", today.plusYears(1));
        EventNotifier.notifyUpcomingEvents(ctx);
        // Events today and 1, 3 and 7 days ahead fire. Those 2 and 8 days ahead, 7 days back and
        // one year ahead do not.
        assertEquals("[anniversary, in1, in3, in7, today]", posted().toString());
        // Each posted event has notifyDate set to today's key; every other event keeps 0.
        for (Object e : EventDao.loadAllEvents(ctx))
        {
            EventInfo ei = (EventInfo)e;
            assertEquals(ei.name, posted().contains(ei.name) ? DayCounterUtils.todayKey() : 0, ei.notifyDate);
        }
        nm.cancelAll();
        // Even with the notifications cancelled, a second run on the same day posts nothing,
        // because notifyDate already holds today.
        EventNotifier.notifyUpcomingEvents(ctx);
        assertEquals("[]", posted().toString());

        // Flag value 1 posts past anniversaries, 2 posts today and future events, 3 posts both and
        // 0 posts none. With the preference unset, both kinds were posted above.
        String[] expected = {"[]", "[anniversary]", "[today]", "[anniversary, today]"};
        for (int flags = 0; flags < 4; flags++)
        {
            // Events are recreated every round so that a notifyDate set in the previous round does
            // not hold back this round's notifications.
            clear();
            add("anniversary", today.minusYears(4));
            add("today", today);
            ctx.getSharedPreferences("PREF_FILE", Context.MODE_PRIVATE).edit().putInt("PREF_NOTIFICATION", flags).commit();
            EventNotifier.notifyUpcomingEvents(ctx);
            assertEquals("flags " + flags, expected[flags], posted().toString());
        }
    }
}
