/*
 * Click handler for the previous arrow: it moves MainActivity's shared currentIndex back, wrapping
 * from the first event to the last, and shows that event. With three events, index 0 goes to 2.
 */
package dormerix.daycounter;

import android.view.View;

import dormerix.daycounter.database.EventInfo;

class PrevEventListener implements View.OnClickListener
{
    final MainActivity activity;

    PrevEventListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.currentIndex--;
        if (activity.currentIndex < 0)
        {
            activity.currentIndex = activity.events.size() - 1;
        }
        activity.currentEvent = (EventInfo)activity.events.get(activity.currentIndex);
        activity.showEvent(activity.currentEvent);
    }
}
