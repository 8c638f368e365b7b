package dormerix.daycounter.events;

import android.view.View;

class SubmitListener implements View.OnClickListener {

    final EventEditActivity activity;

    SubmitListener(EventEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // submit runs only when checkInput passes; otherwise the tap does nothing.
        if (activity.checkInput()) {
            activity.submit();
        }

    }

}
