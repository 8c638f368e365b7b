/*
 * Supplies no ad view: createAdView ignores its arguments and always returns null, so callers get
 * no ads.
 */
package dormerix.daycounter;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.AdView;

public class AdFactory {

    public static AdView createAdView(
            Context context, SharedPreferences preferences) {
        // No ads.
        return null;
    }

}
