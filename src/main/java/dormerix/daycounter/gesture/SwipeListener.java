/*
 * Passes each touch to a GestureDetector that calls back into this class. Only onFling is
 * overridden, and it turns a long enough, mostly horizontal fling into one of the two abstract
 * callbacks.
 */
package dormerix.daycounter.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns horizontal flings on a view into onSwipeNext (right to left) and onSwipePrevious (left to
 * right); every other touch goes on to the view, so a scroll view still scrolls.
 */
public abstract class SwipeListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener
{
    /**
     * Minimum horizontal travel, in pixels, for a fling to count as a swipe.
     */
    private static final int MIN_DISTANCE = 100;
    private final GestureDetector detector;

    public SwipeListener(Context context)
    {
        detector = new GestureDetector(context, this);
    }

    public abstract void onSwipeNext();

    public abstract void onSwipePrevious();

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        // The detector's result is returned, so a touch it does not consume goes on to the view's
        // own handling.
        return detector.onTouchEvent(event);
    }

    @Override
    public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY)
    {
        if (start == null)
        {
            return false;
        }
        float dx = end.getX() - start.getX();
        float dy = end.getY() - start.getY();
        // Mostly vertical moves are scrolls, not swipes.
        if (Math.abs(dx) < MIN_DISTANCE || Math.abs(dx) < Math.abs(dy))
        {
            return false;
        }
        // Example: start x 300, end x 150 and dy 40 give dx -150, long enough and wider than tall,
        // so onSwipeNext runs.
        if (dx < 0)
        {
            onSwipeNext();
        }
        else
        {
            onSwipePrevious();
        }
        return true;
    }
}
