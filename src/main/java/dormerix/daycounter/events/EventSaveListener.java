/*
 * Saves the edited event when tapped and closes the editor on success.
 */
package dormerix.daycounter.events;

import android.view.View;
import android.widget.Toast;

import dormerix.daycounter.R;

class EventSaveListener implements View.OnClickListener {

    final EventEditActivity activity;

    EventSaveListener(final EventEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {

        final long id = activity.saveEvent();
        // A returned id of 0 keeps the editor open with a toast; any other id is stored on the
        // event before the screen closes.
        if (id == 0) {
            Toast.makeText(activity, R.string.emptyname, Toast.LENGTH_SHORT).show();
        } else {
            activity.event.id = id;
            activity.finish();
        }

    }

}
