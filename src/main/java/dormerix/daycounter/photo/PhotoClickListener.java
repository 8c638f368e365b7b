/*
 * Opens ShowPhotoActivity for one event when the photo view is tapped, passing the event id
 * captured at construction as EXTRA_EVENTID.
 */
package dormerix.daycounter.photo;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import dormerix.daycounter.ShowPhotoActivity;

final class PhotoClickListener implements View.OnClickListener {

    final Context context;
    final long eventId;

    PhotoClickListener(final Context context, final long eventId) {
        this.context = context;
        this.eventId = eventId;
    }

    @Override
    public void onClick(View v) {

        final Intent i = new Intent();
        i.setClass(context, ShowPhotoActivity.class);
        i.putExtra("EXTRA_EVENTID", eventId);
        // Only the event id travels in the intent; the image path does not.
        context.startActivity(i);

    }

}
