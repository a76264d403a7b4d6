package app.monitor;

/**
 * Debug switches of the crash utilities.
 */
public final class DebugConfig {
    // Whether loads of the process context are timed.
    public static boolean timingEnabled;
}
