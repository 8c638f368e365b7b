package dormerix.daycounter.events;

import android.view.View;

class SubmitListener implements View.OnClickListener {

    final EventEditActivity activity;

    SubmitListener(EventEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // The screen closes only once the event is named and saved; otherwise ensureNamed shows
        // the toast.
        if (activity.ensureNamed()) {
            activity.finish();
        }

    }

}
