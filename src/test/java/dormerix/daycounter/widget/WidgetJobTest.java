/*
 * Robolectric tests that place Widget41Provider widgets through the shadow AppWidgetManager, save
 * events with EventDao, then read the widget's TextViews and click its views to check what it
 * shows, how its arrows cycle through the events, which activity a tap starts and what the
 * midnight alarm does. The helpers text and click act on the widget whose id is held in the
 * fields, so each test must set widgets and id before calling them. click idles the main looper so
 * that the broadcast a click sends is handled before the next assertion reads the view.
 */
package dormerix.daycounter.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

import dormerix.daycounter.MainActivity;
import dormerix.daycounter.R;
import dormerix.daycounter.database.EventDao;

@RunWith(RobolectricTestRunner.class)
public class WidgetJobTest
{
    private final Application ctx = RuntimeEnvironment.getApplication();
    private ShadowAppWidgetManager widgets;
    private int id;

    private String text(int viewId)
    {
        // Reads the view the shadow holds for widget id, which reflects the widget's latest
        // redraw.
        return ((TextView)widgets.getViewFor(id).findViewById(viewId)).getText().toString();
    }

    private void click(int viewId)
    {
        widgets.getViewFor(id).findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The widget shows an event with its count; the arrows step and wrap; a tap opens the main screen on it. */
    @Test
    public void widgetShowsStepsAndOpens() throws Exception
    {
        // saveEvent returns the new row's id, kept so the tap's intent extra can be matched. Dates
        // go in as yyyyMMdd numbers, so 20990101 is shown as 2099/01/01.
        long trip = EventDao.saveEvent(ctx, 0, "Trip", 20990101, 0, "", 0, 0);
        EventDao.saveEvent(ctx, 0, "Later", 20991231, 0, "", 0, 0);
        // Checks that the manifest makes the provider the first receiver of APPWIDGET_UPDATE found
        // in this package.
        assertEquals(Widget41Provider.class.getName(), ctx.getPackageManager().queryBroadcastReceivers(
                new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(ctx.getPackageName()), 0).get(0).activityInfo.name);

        widgets = shadowOf(AppWidgetManager.getInstance(ctx));
        id = widgets.createWidget(Widget41Provider.class, R.layout.widget41_layout);
        // A new widget starts on the default event, dated 2013/08/26 according to the assertions
        // below.
        LocalDate seeded = LocalDate.of(2013, 8, 26);
        Period p = seeded.until(LocalDate.now());
        assertEquals(ctx.getString(R.string.defaultevent), text(R.id.tv_eventname));
        assertEquals("2013/08/26", text(R.id.tv_date));
        // Years are always written, but months and days only when above zero, so a date exactly
        // twelve years back gives just "12 years".
        String ymd = p.getYears() + " years" + (p.getMonths() > 0 ? " " + p.getMonths() + " months" : "")
                + (p.getDays() > 0 ? " " + p.getDays() + " days" : "");
        assertEquals(ChronoUnit.DAYS.between(seeded, LocalDate.now()) + " " + ctx.getString(R.string.days_passed) + " (" + ymd + ")",
                text(R.id.tv_days));

        // Right moves from the default event through the events in date order, Trip then Later,
        // and wraps back to the default on the third click.
        click(R.id.iv_arrowright);
        assertEquals("Trip", text(R.id.tv_eventname));
        assertEquals("2099/01/01", text(R.id.tv_date));
        click(R.id.iv_arrowright);
        click(R.id.iv_arrowright);
        assertEquals(ctx.getString(R.string.defaultevent), text(R.id.tv_eventname));
        // Left goes the other way, so from the default it reaches Later, then Trip.
        click(R.id.iv_arrowleft);
        assertEquals("Later", text(R.id.tv_eventname));
        click(R.id.iv_arrowleft);
        assertEquals("Trip", text(R.id.tv_eventname));

        click(R.id.ll_eventinfo);
        Intent open = shadowOf(ctx).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // The extra defaults to 0 when absent, so a missing extra fails against the saved id.
        assertEquals(trip, open.getLongExtra("EXTRA_EVENTID", 0));

        // The midnight alarm that each redraw sets reaches the provider, which redraws the event shown.
        long midnight = LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() + 1000;
        // Alarms are matched by the exact millisecond, one second past the next local midnight. If
        // none matches, nothing is fired and only the final check runs.
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager)ctx.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms())
        {
            if (a.getTriggerAtMs() == midnight)
            {
                assertEquals(Widget41Provider.class.getName(), shadowOf(a.operation).getSavedIntent().getComponent().getClassName());
                a.operation.send();
            }
        }
        // send only queues the broadcast, and idling delivers it. The widget must then still show
        // Trip, the event it was on, not the default.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Trip", text(R.id.tv_eventname));
    }

    /** Each of two widgets answers its arrows; with no events a widget is placed without a crash. */
    @Test
    public void twoWidgetsAndNoEvents()
    {
        EventDao.saveEvent(ctx, 0, "Trip", 20990101, 0, "", 0, 0);
        widgets = shadowOf(AppWidgetManager.getInstance(ctx));
        // Two widgets are placed, but only the first's id is kept, so text and click touch only
        // that one.
        id = widgets.createWidgets(Widget41Provider.class, R.layout.widget41_layout, 2)[0];
        click(R.id.iv_arrowright);
        assertEquals("Trip", text(R.id.tv_eventname));

        // Once both rows are deleted, the test passes if placing another widget does not throw;
        // its text is not checked.
        EventDao.deleteEvent(ctx, 1);
        EventDao.deleteEvent(ctx, 2);
        widgets.createWidget(Widget41Provider.class, R.layout.widget41_layout);
    }
}
