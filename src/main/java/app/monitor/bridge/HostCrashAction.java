package app.monitor.bridge;

/**
 * The function HostCrashTrigger runs for modes 3 and above (a merged role); nothing in the app
 * makes one.
 */
public interface HostCrashAction {
    void d();
}
