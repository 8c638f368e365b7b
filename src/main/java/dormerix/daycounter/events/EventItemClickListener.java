/*
 * Opens the event editor for the tapped row of the main list, passing the main screen's URL and
 * that event's id.
 */
package dormerix.daycounter.events;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import dormerix.daycounter.database.EventInfo;

class EventItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final EventMainActivity activity;

    EventItemClickListener(final EventMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final android.view.View view,
                            final int position, final long rowId) {

        // The position indexes activity.events directly, which matches the shown rows because
        // LoadEventsTask assigns that list and the adapter built from it together.
        final EventInfo e = (EventInfo) activity.events.get(position);
        final Intent i = new Intent();
        i.setClass(activity, EventEditActivity.class);
        i.putExtra("EXTRA_URL", activity.url);
        i.putExtra("EXTRA_EVENTID", e.id);
        activity.startActivity(i);

    }

}
