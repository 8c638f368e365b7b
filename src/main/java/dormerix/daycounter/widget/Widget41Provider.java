/*
 * Draws a home-screen widget that shows one saved event, with its name, date and day count, plus
 * arrows that step to the previous or next event. Each intent passed to onReceive is stored in
 * receivedIntent, and then every placed instance of this widget is redrawn. An EXTRA_EVENTID in
 * that intent picks the event; otherwise the id saved under PREF_WIDGET_EVENT is used.
 * updateWidget fills the events field, and findEventById sets currentIndex, so bindArrowButtons
 * must run after both.
 */
package dormerix.daycounter.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import java.util.ArrayList;

import dormerix.daycounter.DayCounterUtils;
import dormerix.daycounter.MainActivity;
import dormerix.daycounter.R;
import dormerix.daycounter.database.EventDao;
import dormerix.daycounter.database.EventInfo;

public class Widget41Provider extends AppWidgetProvider
{
  /**
   * Stays null when only onUpdate has run on this instance, so the saved event is shown.
   */
  Intent receivedIntent;
  ArrayList events;
  /**
   * Position of the shown event in events, written by findEventById and read by bindArrowButtons
   * to pick the arrows' neighbours.
   */
  int currentIndex;
  long eventId;

  // Falls back to the first event when no event has the given id
  private EventInfo findEventById(long id)
  {
    EventInfo result = null;
    // Linear scan in list order, so the first event with a matching id wins.
    for (int i = 0; i < events.size(); i++) {
      EventInfo ei = (EventInfo)events.get(i);
      if (ei.id == id) {
        currentIndex = i;
        result = ei;
        break;
      }
    }
    if (result == null) {
      result = (EventInfo)events.get(0);
      currentIndex = 0;
    }
    return result;
  }

  private void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId)
  {
    // With no events there is nothing to show, since events.get(0) throws on an empty list.
    events = EventDao.loadAllEvents(context);
    if (events.size() == 0) {
      return;
    }
    SharedPreferences prefs = context.getSharedPreferences("PREF_FILE", Context.MODE_PRIVATE);
    eventId = 0;
    if (receivedIntent != null)
    {
      eventId = receivedIntent.getLongExtra("EXTRA_EVENTID", 0);
    }

    // An id of 0 means no event was requested, so the event shown last is shown again, or the
    // first event.
    if (eventId == 0) {
      // When nothing has been saved yet, the default is the first event's id.
      eventId = prefs.getLong("PREF_WIDGET_EVENT", ((EventInfo)events.get(0)).id);
    }
    EventInfo ei = findEventById(eventId);
    // Saves the id actually found, so a requested id that no longer exists is replaced by the
    // fallback event's id. commit writes synchronously, before the views are built.
    prefs.edit().putLong("PREF_WIDGET_EVENT", ei.id).commit();

    RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget41_layout);
    Intent intent = new Intent();
    intent.setClass(context, MainActivity.class);
    intent.putExtra("EXTRA_EVENTID", eventId);
    // Every PendingIntent here uses request code 0, and extras do not make intents distinct, so
    // FLAG_UPDATE_CURRENT is what replaces a stale EXTRA_EVENTID, and the intents of other widgets
    // drawn before stay valid.
    PendingIntent pendingActivity = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    views.setOnClickPendingIntent(R.id.ll_eventinfo, pendingActivity);

    views.setTextViewText(R.id.tv_eventname, ei.name);
    views.setTextViewText(R.id.tv_date, DayCounterUtils.formatDateKey(ei.date));

    long diffDays = DayCounterUtils.getDaysUntil(context, ei.date);
    String diffDateString = DayCounterUtils.formatDayCount(context, ei.date, diffDays);

    // The earlier of today and the event date goes first
    int today = DayCounterUtils.todayKey();
    int startDate;
    int endDate;
    // A diffDays of 0 falls to the else branch, giving startDate and endDate the same value when
    // the event date is today.
    if (diffDays > 0) {
      startDate = today;
      endDate = ei.date;
    } else {
      startDate = ei.date;
      endDate = today;
    }

    String diffString = DayCounterUtils.formatRelativeDate(context, DayCounterUtils.dateDifference(startDate, endDate));
    // An empty relative string leaves the day count without the parenthesised part.
    if (diffString.length() > 0) {
      diffDateString = diffDateString + " (" + diffString + ")";
    }
    views.setTextViewText(R.id.tv_days, diffDateString);

    bindArrowButtons(context, views);

    appWidgetManager.updateAppWidget(appWidgetId, views);

    DayCounterUtils.scheduleMidnightUpdate(context);
  }

  private void updateWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
  {
    for (int i = 0; i < appWidgetIds.length; i++)
      updateWidget(context, appWidgetManager, appWidgetIds[i]);
  }

  // The arrows cycle through the events, wrapping around at both ends
  private void bindArrowButtons(Context context, RemoteViews views)
  {
    Intent intent = new Intent();
    intent.setAction("DDAY_ARROW_LEFT");
    // For example, with 3 events and currentIndex 0, the left arrow targets index 2 and the right
    // arrow index 1. With a single event, both arrows target that same event.
    int leftIndex = currentIndex - 1;
    if (leftIndex < 0) {
      leftIndex = events.size() - 1;
    }
    EventInfo newLeftEvent = (EventInfo)events.get(leftIndex);
    intent.putExtra("EXTRA_EVENTID", newLeftEvent.id);
    // The two arrow intents differ in action, so each gets its own PendingIntent even though both
    // use request code 0.
    PendingIntent pendingLeft = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    views.setOnClickPendingIntent(R.id.iv_arrowleft, pendingLeft);

    intent = new Intent();
    intent.setAction("DDAY_ARROW_RIGHT");
    int rightIndex = currentIndex + 1;
    if (rightIndex == events.size()) {
      rightIndex = 0;
    }
    EventInfo newRightEvent = (EventInfo)events.get(rightIndex);
    intent.putExtra("EXTRA_EVENTID", newRightEvent.id);
    PendingIntent pendingRight = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    views.setOnClickPendingIntent(R.id.iv_arrowright, pendingRight);
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    // The superclass routes standard widget actions, such as an update, to onUpdate, which draws
    // once before the redraw below.
    super.onReceive(context, intent);

    receivedIntent = intent;

    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
    ComponentName componentName = new ComponentName(context.getPackageName(), Widget41Provider.class.getName());
    // Returns every placed instance of this provider; with none placed, nothing is drawn.
    int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
    updateWidgets(context, appWidgetManager, appWidgetIds);
  }

  @Override
  public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
  {
    // receivedIntent is not set here, so it keeps the value from any earlier onReceive on this
    // instance.
    updateWidgets(context, appWidgetManager, appWidgetIds);
  }
}
