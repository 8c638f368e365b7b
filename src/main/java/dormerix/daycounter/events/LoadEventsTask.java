/*
 * Loads all events off the UI thread and then installs them in the main screen's list.
 * onPreExecute shows the progress layout, doInBackground fills the private list through EventDao,
 * and onPostExecute hands that list to the activity, builds a fresh adapter from it and hides the
 * progress layout.
 */
package dormerix.daycounter.events;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;

import dormerix.daycounter.database.EventDao;

class LoadEventsTask extends AsyncTask<Void, Void, Void> {
    final EventMainActivity activity;
    /**
     * Written on the worker thread and read only in showEvents, after doInBackground has returned.
     */
    private ArrayList events;

    LoadEventsTask(EventMainActivity activity) {
        this.activity = activity;
    }

    protected Void loadEvents(final Void... v) {

        events = EventDao.loadAllEvents(activity);
        return null;

    }

    protected void showEvents(final Void v) {
        // Replaced on the UI thread, so a tap always indexes the list that the shown adapter holds,
        // even when it is empty.
        activity.events = events;
        activity.adapter = new EventListAdapter(activity, activity.events, false);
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
