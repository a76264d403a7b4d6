/*
 * Passes a context's package name straight through to the caller.
 */
package app.monitor;

import android.content.Context;

public final class PackageUtil {
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
