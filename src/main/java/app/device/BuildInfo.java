package app.device;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * The app's build: version name, and build number (its version code) once loaded.
 */
public final class BuildInfo {
    public static String buildNumber;
    public static String loadedBuildNumber;
    // Whether the crash reporter runs in debug mode.
    public static boolean debug;

    public static String getAppVersion(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? null : info.versionName;
    }

    public static void load(Context context) {
        PackageInfo info = packageInfo(context);
        if (info != null) {
            loadedBuildNumber = String.valueOf(info.getLongVersionCode());
        }
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
