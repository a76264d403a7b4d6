package app.channel;

import android.util.Log;

/**
 * Reports an error of a message to the Dart side that could not be sent.
 */
public final class StringUtils {
    public static void reportError(String code, String message, String details) {
        Log.e(code, message + details);
    }
}
