package app.monitor;

import android.content.Context;
import android.os.Build;

/**
 * The app's description: its channel and whether it runs in OA mode.
 */
public final class AppInfo {
    public String channel = "";
    public boolean oaMode;

    public static AppInfo current() {
        return AppLaunch.appInfo;
    }

    public static AppInfo get(Context context) {
        return AppLaunch.appInfo;
    }

    public String getModel() {
        return Build.MODEL;
    }
}
