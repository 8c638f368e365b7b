/*
 * Click handler that asks EventEditActivity to make sure the event is named, and opens the photo
 * source dialog only when ensureNamed() reports success.
 */
package dormerix.daycounter.events;

import android.view.View;

/**
 * The add-photo and reset buttons: the event is saved under its name first, then the photo source
 * is offered.
 */
class AddPhotoClickListener implements View.OnClickListener {

    final EventEditActivity activity;

    AddPhotoClickListener(final EventEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {

        if (activity.ensureNamed()) {
            activity.showPhotoSourceDialog();
        }

    }

}
