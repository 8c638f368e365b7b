/*
 * Click handler for the next arrow: it advances MainActivity's shared currentIndex, wrapping from
 * the last event to the first, and shows that event. With three events, index 2 goes to 0.
 */
package dormerix.daycounter;

import android.view.View;

import dormerix.daycounter.database.EventInfo;

class NextEventListener implements View.OnClickListener
{
    final MainActivity activity;

    NextEventListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.currentIndex++;
        if (activity.currentIndex == activity.events.size())
        {
            activity.currentIndex = 0;
        }
        activity.currentEvent = (EventInfo)activity.events.get(activity.currentIndex);
        activity.showEvent(activity.currentEvent);
    }
}
