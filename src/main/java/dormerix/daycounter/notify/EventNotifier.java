package dormerix.daycounter.notify;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import java.util.ArrayList;

import dormerix.daycounter.DayCounterUtils;
import dormerix.daycounter.MainActivity;
import dormerix.daycounter.R;
import dormerix.daycounter.database.EventDao;
import dormerix.daycounter.database.EventInfo;

/**
 * Posts a notification for events due today, in 7, 3 or 1 days, and for past events on their
 * yearly date. notifyDate keeps each event to at most one notification per day.
 */
public class EventNotifier {
	
	public static void notifyUpcomingEvents(Context context) {
		// All dates are compared as int keys from DayCounterUtils, so an earlier date has a
		// smaller key.
		int todayKey = DayCounterUtils.todayKey();
		ArrayList<EventInfo> eventList = EventDao.loadAllEvents(context);
		// PREF_NOTIFICATION from the settings: bit 1 past events, bit 2 future events.
		int flags = context.getSharedPreferences("PREF_FILE", Context.MODE_PRIVATE).getInt("PREF_NOTIFICATION", 3);

		for (int i = 0; i < eventList.size(); i++) {
			EventInfo eventInfo = eventList.get(i);
			// already notified today
			if (eventInfo.notifyDate == todayKey) {
				continue;
			}
			// A past event fires again every year on its month and day.
			if (eventInfo.date < todayKey) { //anniversary
				// same month and day as the event date
				if ((flags & 1) != 0 && eventInfo.date % 10000 == todayKey % 10000) {
					showEventNotification(context, eventInfo, todayKey);
				}
			} else if ((flags & 2) != 0) { //upcoming event
				//check today is the event date
				if (eventInfo.date == todayKey) {
					showEventNotification(context, eventInfo, todayKey);
				} else {
					// 7, 3 or 1 days before the event
					long daysLeft = DayCounterUtils.getDaysUntil(context, eventInfo.date);
					// Any other distance, such as 2 days or more than 7, posts nothing.
					if (daysLeft == 7 || daysLeft == 3 || daysLeft == 1) {
						showEventNotification(context, eventInfo, todayKey);
					}
				}
			}
		}
	}

	/**
	 * Stores todayKey as notifyDate before posting, so a second run on the same day skips this
	 * event. Every other field is saved back as it was. The notification id is the event id, so a
	 * new post for the same event replaces the old one.
	 */
	private static void showEventNotification(Context context, EventInfo eventInfo, int todayKey) {
		// To avoid sending the same notification repeatedly, we should update the notify date of the event.
		EventDao.saveEvent(context, eventInfo.id, eventInfo.name, eventInfo.date, eventInfo.endDate,
				eventInfo.owner, eventInfo.privacy, todayKey);

		Intent notificationIntent = new Intent();
		notificationIntent.setClass(context, MainActivity.class);
		// Extras are not part of PendingIntent matching, so the event id as request code keeps
		// intents for different events apart, even when they share a name.
		notificationIntent.setAction(eventInfo.name);
		notificationIntent.putExtra("EXTRA_EVENTID", eventInfo.id);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) eventInfo.id, notificationIntent, 0);

		String title = eventInfo.name;
		String content = context.getString(R.string.eventdate) + ": "
				+ DayCounterUtils.formatDateKey(eventInfo.date);

		Notification notification;
		// Notification.Builder exists from API 11; older devices take the deprecated constructor
		// path.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			notification = buildNotification(context, pendingIntent, title, content);
		} else {
			notification = buildLegacyNotification(context, pendingIntent, title, content);
		}
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
				.notify((int) eventInfo.id, notification);
	}

	@SuppressWarnings("deprecation")
	private static Notification buildLegacyNotification(Context context,
			PendingIntent pendingIntent, String title, String content) {
		Notification notification = new Notification(R.mipmap.icon, title, System.currentTimeMillis());
		notification.setLatestEventInfo(context, title, content, pendingIntent);
		return notification;
	}

	@SuppressLint("NewApi")
	private static Notification buildNotification(Context context, PendingIntent pendingIntent,
			String title, String content) {
		Notification notification;
		Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon);

		Notification.Builder builder = new Notification.Builder(context);
		builder.setContentTitle(title);
		builder.setContentText(content);
		// The small icon is a drawable and the large icon a decoded mipmap.
		builder.setSmallIcon(R.drawable.notifyicon);
		builder.setLargeIcon(largeIcon);
		builder.setContentIntent(pendingIntent);

		builder.setTicker(title);
		builder.setWhen(System.currentTimeMillis());
		notification = builder.build();
		return notification;
	}
}
