package dormerix.daycounter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

import dormerix.daycounter.notify.EventNotifier;

/**
 * Receiver for boot-complete.
 *
 */
public class BootCompleteReceiver extends BroadcastReceiver
{
    /**
     * Handler when receiving intent.
     *
     * @param context the context
     * @param intent the intent
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // After boot, reschedule the alarm from the current time and the midnight update, then
        // post notifications for upcoming events.
        DayCounterUtils.scheduleAlarm(context, Calendar.getInstance(), false);
        try
        {
            Thread.sleep(100);
        }
        catch (Exception ex)
        {
            // ignore
        }

        DayCounterUtils.scheduleMidnightUpdate(context);

        EventNotifier.notifyUpcomingEvents(context);
    }
}
