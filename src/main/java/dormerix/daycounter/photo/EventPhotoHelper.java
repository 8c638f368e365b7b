/*
 * Shows an event's stored supplements in views: a URL, a local photo, or a photo handed off to
 * EventPhotoLoader. Each public helper loads the event's supplements of one kind number through
 * SupplementDao (1 for the URL, 2 for the photo, 3 for the loader), uses only the first one, and
 * hides its views when none exists. Local images go through showImage, which decodes a downsampled
 * bitmap.
 */
package dormerix.daycounter.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import dormerix.daycounter.MainActivity;
import dormerix.daycounter.R;
import dormerix.daycounter.database.Supplement;
import dormerix.daycounter.database.SupplementDao;
import dormerix.daycounter.publicevents.EventPhotoLoader;

public class EventPhotoHelper {

    /**
     * Decodes the file twice, first only its bounds and then with a power-of-two sample size.
     * Halving continues while both halves stay at least reqSize: a 4000 by 3000 image with reqSize
     * 250 stops at 500 by 375, scale 8. Any exception, including a missing file, yields null.
     */
    private static Bitmap decodeSampledFile(final File f, final int reqSize) {

        Bitmap scaled = null;

        try {
            final BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            try (FileInputStream in = new FileInputStream(f)) {
                BitmapFactory.decodeStream(in, null, o);
            }

            // If the bounds pass reads no image, both sizes are -1, the loop stops at once and
            // scale stays 1.
            int width_temp = o.outWidth;
            int height_temp = o.outHeight;
            int scale = 1;
            while (true) {
                if (width_temp / 2 < reqSize || height_temp / 2 < reqSize) {
                    break;
                }
                width_temp /= 2;
                height_temp /= 2;
                scale *= 2;
            }

            final BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            try (FileInputStream in = new FileInputStream(f)) {
                scaled = BitmapFactory.decodeStream(in, null, o2);
            }

        } catch (Exception e) {
        }

        return scaled;

    }

    private static Bitmap decodeSampledPath(final String pathName, final int reqSize) {

        return decodeSampledFile(new File(pathName), reqSize);

    }

    /**
     * The first supplement loaded with 1 supplies the URL; with none the view is hidden.
     */
    public static void showEventUrl(final Context context, long eventId, TextView urlText) {

        final ArrayList<Supplement> supplements = SupplementDao.loadSupplements(context, eventId, 1);
        if (supplements.size() == 0) {
            urlText.setVisibility(View.GONE);
        } else {
            urlText.setVisibility(View.VISIBLE);
            urlText.setText(supplements.get(0).content);
        }

    }

    /**
     * imagePath must not be null. An empty path hides the view, the literal R.drawable.icon shows
     * the bundled icon, and any other value is decoded from that file path at about size.
     */
    public static void showImage(final Context context, final String imagePath,
                                  final ImageView image, final int size, final boolean trySetWidth) {

        if (imagePath.length() == 0) {

            image.setVisibility(View.GONE);

        } else {
            if (imagePath.equals("R.drawable.icon")) {

                image.setVisibility(View.VISIBLE);
                image.setImageResource(R.drawable.icon);

            } else {

                Bitmap photoBitmap = decodeSampledPath(imagePath, size);
                // A failed decode hides the view and shows the path in a toast.
                if (photoBitmap == null) {
                    image.setVisibility(View.GONE);
                    Toast.makeText(context,
                            context.getString(R.string.failtoread) + " " + imagePath,
                            Toast.LENGTH_LONG).show();
                } else {
                    image.setVisibility(View.VISIBLE);
                    // The view gets a fixed height of 600 pixels with 30-pixel margins on the top
                    // and sides, or the bitmap's own height when that is smaller, so a
                    // 375-pixel-high bitmap gets 375. The view's parent must be a LinearLayout.
                    if (trySetWidth) {

                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, 600);
                        lp.setMargins(30, 30, 30, 0);
                        image.setLayoutParams(lp);

                        if (photoBitmap.getHeight() < 600) {
                            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                    photoBitmap.getHeight());
                            lp.setMargins(30, 30, 30, 0);
                            image.setLayoutParams(lp);
                        }

                    }
                    image.setImageBitmap(photoBitmap);
                }

            }
        }

    }

    public static void downloadEventPhoto(final MainActivity activity, final long eventId,
                                          final LinearLayout photoLayout, final LinearLayout progressLayout) {

        // The first supplement loaded with 3 is handed to EventPhotoLoader; with none both
        // views are hidden.
        final ArrayList<Supplement> supplements = SupplementDao.loadSupplements(activity, eventId, 3);
        // With a supplement, photoLayout is left as it is and passed to the loader together with
        // the progress layout, the supplement's content and the event id.
        if (supplements.size() == 0) {
            progressLayout.setVisibility(View.GONE);
            photoLayout.setVisibility(View.GONE);
        } else {
            progressLayout.setVisibility(View.VISIBLE);
            new EventPhotoLoader(activity, photoLayout, progressLayout, supplements.get(0).content, eventId)
                    .start();
        }

    }

    public static boolean showPhoto(final Context context, final long eventId,
                                     ImageView image, final LinearLayout container) {

        // Without an image view, the container is shown and its iv_photo is used; in both cases
        // the click listener opens the viewer for this event.
        if (image == null) {
            container.setVisibility(View.VISIBLE);
            image = (ImageView) container.findViewById(R.id.iv_photo);
        }
        image.setOnClickListener(new PhotoClickListener(context, eventId));

        final ArrayList<Supplement> supplements = SupplementDao.loadSupplements(context, eventId, 2);
        // With no photo supplement, the container is hidden when one was given, else the image
        // itself, and false tells the caller no photo exists.
        if (supplements.size() == 0) {

            if (container != null) {
                container.setVisibility(View.GONE);
            } else {
                image.setVisibility(View.GONE);
            }

            return false;

        } else {

            // Photos decode with a 250 target size and no height cap.
            // showImage shows the image, or hides it when the file cannot be read.
            EventPhotoHelper.showImage(context, supplements.get(0).content, image, 250, false);

            // True means a photo supplement exists, even if its file then failed to decode.
            return true;

        }

    }
}
