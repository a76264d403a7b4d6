package android.support.v4.media.session;

import android.util.Log;

/**
 * The camera code's log; the shrinker left only the tags of its messages.
 */
public final class b_2 {
    public static void F(String tag) {
        Log.d(tag, "");
    }
}
