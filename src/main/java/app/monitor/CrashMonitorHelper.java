package app.monitor;

/**
 * The crash monitor's shared helper.
 */
public final class CrashMonitorHelper {
    private static final CrashMonitorHelper instance = new CrashMonitorHelper();

    public static CrashMonitorHelper getInstance() {
        return instance;
    }
}
