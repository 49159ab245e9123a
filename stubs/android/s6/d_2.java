/*
 * Stand-in for the Firebase app initialiser, which no registry serves here: there is nothing
 * to set up on this host.
 */
package s6;

import android.content.Context;

public class d_2 {
    public static d_2 p(Context context) {
        return new d_2();
    }
}
