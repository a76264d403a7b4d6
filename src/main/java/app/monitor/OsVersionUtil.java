package app.monitor;

/**
 * The OS version as reported.
 */
public final class OsVersionUtil {
    public static String formatOsVersion(int apiLevel, String osVersion) {
        return osVersion.trim() + "(" + apiLevel + ")";
    }
}
