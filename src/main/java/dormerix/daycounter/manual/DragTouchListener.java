/*
 * Moves the hint overlay with the finger by adding the raw screen movement of each touch step to
 * the window position.
 */
package dormerix.daycounter.manual;

import android.view.MotionEvent;
import android.view.View;

class DragTouchListener implements View.OnTouchListener {

    final ShowHintService service;

    DragTouchListener(ShowHintService service) {

        this.service = service;

    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        service.rawX = event.getRawX();
        service.rawY = event.getRawY();

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                service.downRawX = service.rawX;
                service.downRawY = service.rawY;
                break;

            // MOVE falls through to UP. With the finger down at x 100 and moving to 130, then 140,
            // x grows by 30, then 10, because the anchor resets after each step.
            case MotionEvent.ACTION_MOVE:

            case MotionEvent.ACTION_UP:

                service.layoutParams.x += (int) (service.rawX - service.downRawX);
                service.layoutParams.y += (int) (service.rawY - service.downRawY);
                service.downRawX = service.rawX;
                service.downRawY = service.rawY;
                service.windowManager.updateViewLayout(service.hintView, service.layoutParams);
                break;

        }

        // Returning true consumes the whole gesture.
        return true;

    }

}
