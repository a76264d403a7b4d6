package app.monitor;

import android.content.Context;

import java.util.UUID;

/**
 * This process's launch: an id made once when the process first asks for it.
 */
public final class LaunchInfo {
    public static final String processLaunchId = UUID.randomUUID().toString();

    public static String getLaunchId(Context context) {
        return processLaunchId;
    }
}
