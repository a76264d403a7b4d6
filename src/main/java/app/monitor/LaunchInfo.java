package app.monitor;

import android.content.Context;

import java.util.UUID;

/**
 * Ids of this process launch.
 */
public final class LaunchInfo {
    public static final String processLaunchId = UUID.randomUUID().toString();
    public static String launchId;

    // The app launch this process belongs to; this process's own launch id until another is set.
    public static String getLaunchId(Context context) {
        return launchId != null ? launchId : processLaunchId;
    }
}
