package app.monitor;

/**
 * Marks the crash session set up, once per process.
 */
public final class SessionHelper {
    public static boolean initialized;

    public static synchronized void init() {
        initialized = true;
    }
}
