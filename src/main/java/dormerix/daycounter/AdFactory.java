package dormerix.daycounter;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.f;

public class AdFactory {

    /**
     * Always returns null, so callers get no ad view.
     */
    public static f createAdView(
            Context context, SharedPreferences preferences) {
        // No ads.
        return null;
    }

}
