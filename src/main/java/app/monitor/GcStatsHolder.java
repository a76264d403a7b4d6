package app.monitor;

/**
 * The shared GC statistics helper: the monitor's one activity lifecycle dispatcher.
 */
public final class GcStatsHolder {
    public static final ActivityLifecycleDispatcher instance = ActivityDispatcherHolder.activityDispatcher;
}
