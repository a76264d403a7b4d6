package app.monitor;

/**
 * The app launch: its start time (elapsed realtime, 0 until set) and the app's description.
 */
public final class AppLaunch {
    public static long startTime;
    public static final AppInfo appInfo = new AppInfo();
}
