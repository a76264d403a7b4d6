package app.monitor;

/**
 * The monitor's shared activity lifecycle dispatcher (ActivityDispatcherHolder.activityDispatcher).
 * Its holder only makes it; none of its members is called yet.
 */
public final class ActivityLifecycleDispatcher {

    public ActivityLifecycleDispatcher() {
    }
}
