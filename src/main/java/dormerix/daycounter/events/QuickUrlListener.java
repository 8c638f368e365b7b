/*
 * Click handler that starts ShowHintService with an explicit intent; if the service is already
 * running, startService delivers the intent to it again instead of creating another.
 */
package dormerix.daycounter.events;

import android.content.Intent;
import android.view.View;

import dormerix.daycounter.manual.ShowHintService;

/**
 * The "how to set URL quickly" link starts the floating URL hint.
 */
class QuickUrlListener implements View.OnClickListener {

    final EventEditActivity activity;

    QuickUrlListener(final EventEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {

        final Intent i = new Intent();
        i.setClass(activity, ShowHintService.class);
        activity.startService(i);

    }

}
