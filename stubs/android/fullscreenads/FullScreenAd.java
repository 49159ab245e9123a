/*
 * Stand-in for the Mobile Ads full-screen ad, which no registry serves here: loads never fill,
 * so the callback is never called.
 */
package fullscreenads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class FullScreenAd {
    public static void load(Context context, String unitId, AdRequest request, FullScreenAdLoadCallback callback) {
    }

    public void show(Activity activity) {
    }
}
