/*
 * Background thread that fetches the public event list over HTTP and parses the JSON into
 * EventInfo objects. The events are appended to a list supplied by the caller, and progress and
 * the outcome are reported on the UI thread. run posts ShowProgressRunnable and
 * SetProgressTextRunnable, calls fetchEvents synchronously, then posts ShowResultRunnable, which
 * hides progress, sets the result text and binds an EventListAdapter over the list. Fields are
 * package-visible so those runnables can reach the views.
 */
package dormerix.daycounter.publicevents;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import dormerix.daycounter.DayCounterUtils;
import dormerix.daycounter.R;
import dormerix.daycounter.network.HttpClient;
import dormerix.daycounter.network.HttpResponse;
import dormerix.daycounter.database.EventInfo;
import dormerix.daycounter.database.Supplement;
import dormerix.daycounter.events.EventListAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

public class PublicEventsLoader extends Thread
{
	LinearLayout	progressLayout;
	Activity		activity;
	ListView		listView;
	TextView		resultText;
	EventListAdapter	adapter;
	/**
	 * Set from the response's updatedate field only when parsing gets that far; run formats it
	 * into the result text on success.
	 */
	private int		updateDate;
	ArrayList events;

	PublicEventsLoader(Activity activity, LinearLayout progressLayout, ListView listView, TextView resultText, ArrayList events)
	{
		this.activity = activity;
		this.progressLayout = progressLayout;
		this.listView = listView;
		this.resultText = resultText;
		this.events = events;
	}

	private void showStatus(String text)
	{
		activity.runOnUiThread(new SetProgressTextRunnable(this, text));
	}

	private void showResult(String text, boolean status)
	{
		activity.runOnUiThread(new ShowResultRunnable(this, text));
	}

	private void showProgress()
	{
		activity.runOnUiThread(new ShowProgressRunnable(this));
	}

	/**
	 * Try to fetch event list.
	 * 
	 * @return Whether the event list was fetched successfully.
	 */
	public boolean fetchEvents()
	{
		// The device's language code, such as en, is sent as the lang query parameter.
		String url = "http://api.example/daycounterpublic?lang=" + Locale.getDefault().getLanguage();
		HttpResponse hr = null;
		try
		{
			hr = HttpClient.get(url);
			// Any status other than 200 counts as a failure, and the body is not parsed.
			if (hr.statusCode != 200)
				return false;
		}
		catch (Exception e)
		{
			return false;
		}

		try
		{

			JSONObject json = new JSONObject(hr.body);
			updateDate = Integer.parseInt(json.getString("updatedate"));
			JSONArray jsonEvents = json.getJSONArray("events");
			// A malformed event makes the method return false, but events added before it stay in
			// the list and are still bound by ShowResultRunnable.
			for (int i = 0; i < jsonEvents.length(); i++)
			{
				JSONObject jsonEvent = jsonEvents.getJSONObject(i);
				String eventName = jsonEvent.getString("name");
				String eventDate = jsonEvent.getString("date");
				String eventUrl = jsonEvent.getString("url");
				String eventPhoto = jsonEvent.getString("photo");
				String eventOwner = jsonEvent.getString("owner");

				int date = Integer.parseInt(eventDate);

				// Each event gets id 0, and its url and photo strings are attached as two
				// supplements, with 1 and 3 as the third argument.
				EventInfo event = new EventInfo(0L, eventName, date, 0, eventOwner, 1, 0);
				event.supplements.add(new Supplement(0L, 0L, 1, eventUrl));
				event.supplements.add(new Supplement(0L, 0L, 3, eventPhoto));

				events.add(event);
			}
			return true;
		}
		catch (Exception ex)
		{
			return false;
		}

	}

	@Override
	public void run()
	{
		showProgress();
		showStatus(activity.getString(R.string.status_connect));
		// Defaults to the error message; only a successful fetch replaces it with the update date
		// and the success text.
		String result = activity.getString(R.string.getpublicerror);
		boolean fetchResult = fetchEvents();
		if (fetchResult == true)
		{
			result = activity.getString(R.string.updatedate) + " " + DayCounterUtils.formatDateKey(updateDate) + "\n\n"+activity.getString(R.string.getpublicsucc);
		}
		showStatus(activity.getString(R.string.loading));
		// The result is posted whether or not the fetch succeeded, so the progress layout is
		// always hidden afterwards.
		showResult(result, fetchResult);
	}
}
