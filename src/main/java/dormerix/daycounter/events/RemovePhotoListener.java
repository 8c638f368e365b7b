/*
 * Click handler that deletes the event's first photo record through SupplementDao by its id, then
 * has EventEditActivity refresh its photo view so the display matches the store.
 */
package dormerix.daycounter.events;

import android.view.View;

import dormerix.daycounter.database.Supplement;
import dormerix.daycounter.database.SupplementDao;

class RemovePhotoListener implements View.OnClickListener {

    final EventEditActivity activity;

    RemovePhotoListener(final EventEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {

        // Removes the first entry of photos from the store and redraws; photos must not be empty
        // here.
        SupplementDao.deleteSupplement(activity, ((Supplement) activity.photos.get(0)).id);
        activity.refreshPhotoView();

    }

}
