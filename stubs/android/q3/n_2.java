/*
 * Stand-in for the Mobile Ads initialiser, which no registry serves here: ads never fill on
 * this host, and the initialisation listener hears back at once.
 */
package q3;

import android.content.Context;

import v3.b_2;

public class n_2 {
    public static void a(Context context, Listener listener) {
        listener.onInitialized(new b_2());
    }

    public interface Listener {
        void onInitialized(b_2 status);
    }
}
