/*
 * Deletes the event being edited through EventDao and closes the editor, unless it is the only
 * stored event.
 */
package dormerix.daycounter.events;

import android.view.View;
import android.widget.Toast;

import dormerix.daycounter.R;
import dormerix.daycounter.database.EventDao;

class EventDeleteListener implements View.OnClickListener {

    final EventEditActivity activity;

    EventDeleteListener(final EventEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {

        final int count = EventDao.countEvents(activity);
        // With exactly one event stored, the delete is refused with a toast, so this button never
        // removes the last event.
        if (count == 1) {
            Toast.makeText(activity, R.string.atleastone, Toast.LENGTH_SHORT).show();
        } else {
            EventDao.deleteEvent(activity, activity.event.id);
            // onPause saves the editor again: an empty URL field brings no supplement back.
            activity.urlField.setText("");
            activity.finish();
        }

    }

}
