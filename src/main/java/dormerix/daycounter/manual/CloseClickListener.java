/*
 * Stops the hint service when tapped; the service's onDestroy then removes the overlay window.
 */
package dormerix.daycounter.manual;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final ShowHintService service;

    CloseClickListener(ShowHintService service) {

        this.service = service;

    }

    @Override
    public void onClick(final View v) {

        service.stopSelf();

    }

}
