/*
 * Maps the swipes reported by SwipeListener onto MainActivity's event navigation. It steps
 * currentIndex forward or back with wrap-around and redraws through showEvent, just like the arrow
 * listeners.
 */
package dormerix.daycounter;

import android.content.Context;

import dormerix.daycounter.database.EventInfo;
import dormerix.daycounter.gesture.SwipeListener;

class SwipeEventListener extends SwipeListener
{
    final MainActivity activity;

    SwipeEventListener(MainActivity activity, Context context)
    {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSwipeNext()
    {
        activity.currentIndex++;
        // An equality test is enough because the index moves by one from a valid position: with 4
        // events, 3 becomes 4 and wraps to 0.
        if (activity.currentIndex == activity.events.size())
        {
            activity.currentIndex = 0;
        }
        activity.currentEvent = (EventInfo)activity.events.get(activity.currentIndex);
        activity.showEvent(activity.currentEvent);
    }

    @Override
    public void onSwipePrevious()
    {
        activity.currentIndex--;
        // Going below 0 wraps to the last event.
        if (activity.currentIndex < 0)
        {
            activity.currentIndex = activity.events.size() - 1;
        }
        activity.currentEvent = (EventInfo)activity.events.get(activity.currentIndex);
        activity.showEvent(activity.currentEvent);
    }
}
