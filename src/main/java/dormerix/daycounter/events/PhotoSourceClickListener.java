package dormerix.daycounter.events;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import dormerix.daycounter.database.Supplement;
import dormerix.daycounter.selectfile.SelectPhotoActivity;

class PhotoSourceClickListener implements
        android.widget.AdapterView.OnItemClickListener {

    final EventEditActivity activity;
    final AlertDialog dialog;

    PhotoSourceClickListener(final EventEditActivity activity, final AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(final AdapterView<?> a, final View v, final int position,
                            final long id) {

        // The dialog closes before either choice is acted on.
        dialog.dismiss();
        // Position 0 picks from the gallery, 1 takes a photo and 2 browses storage for one.
        switch (position) {

            case 0:
                // showGallery
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // From Lollipop on the picker reads external images, below it internal ones;
                    // both use galleryRequest, which the result handler matches.
                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    activity.startActivityForResult(photoPickerIntent, activity.galleryRequest);
                } else {
                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.INTERNAL_CONTENT_URI);
                    activity.startActivityForResult(photoPickerIntent, activity.galleryRequest);
                }
                break;

            case 1:
                activity.launchCamera();
                break;

            case 2:
                // An event with no photo yet passes an empty path and supplement id 0.
                Supplement photo = activity.photos.size() > 0 ? (Supplement) activity.photos.get(0)
                        : new Supplement();
                activity.startActivity(new Intent(activity, SelectPhotoActivity.class)
                        .putExtra("EXTRA_PHOTOPATH", photo.content)
                        .putExtra("EXTRA_EVENTID", activity.event.id)
                        .putExtra("EXTRA_SUPPLEID", photo.id));
                break;

        }

    }

}
