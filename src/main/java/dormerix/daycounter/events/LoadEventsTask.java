package dormerix.daycounter.events;

import android.os.AsyncTask;
import android.view.View;

import dormerix.daycounter.database.EventDao;

/**
 * Fills the event list off the UI thread while the progress view is shown.
 */
class LoadEventsTask extends AsyncTask<Void, Void, Void> {
    final EventMainActivity activity;

    LoadEventsTask(EventMainActivity activity) {
        this.activity = activity;
    }

    protected Void loadEvents(final Void... v) {

        activity.events = EventDao.loadAllEvents(activity);
        // With no events the adapter is left unchanged, and that earlier value is what gets set on
        // the list.
        if (activity.events.size() != 0) {
            activity.adapter = new EventListAdapter(activity, activity.events, false);
        }
        return null;

    }

    protected void showEvents(final Void v) {
        activity.progressLayout.setVisibility(View.GONE);
        activity.listView.setAdapter(activity.adapter);
    }

    @Override
    protected void onPreExecute() {
        activity.progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected Void doInBackground(final Void... v) {
        return loadEvents(v);
    }

    @Override
    protected void onPostExecute(final Void v) {
        showEvents(v);
    }
}
