/*
 * Handles a tap on the main screen's add button by opening the event editor for a new event and
 * forwarding the main screen's URL as EXTRA_URL.
 */
package dormerix.daycounter.events;

import android.content.Intent;
import android.view.View;

class AddEventListener implements View.OnClickListener {

    final EventMainActivity activity;

    AddEventListener(final EventMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {

        final Intent i = new Intent();
        i.setClass(activity, EventEditActivity.class);
        i.putExtra("EXTRA_URL", activity.url);
        // Event id 0 marks a new event.
        i.putExtra("EXTRA_EVENTID", 0L);
        activity.startActivity(i);

    }

}
