package app.monitor;

/**
 * The monitor's shared activity lifecycle dispatcher (ActivityDispatcherHolder.activityDispatcher).
 * Its holder only makes it; none of its members is called yet. Kind 22 is the listener a plugin
 * instance made by TaskRunnable type 3 is bound with (the runnable, the instance, its options);
 * nothing shows its callbacks.
 */
public final class ActivityLifecycleDispatcher {
    public int kind;
    public Object owner;
    public Object instance;
    public Object options;

    public ActivityLifecycleDispatcher() {
    }

    public ActivityLifecycleDispatcher(Object owner, Object instance, Object options, int kind) {
        this.owner = owner;
        this.instance = instance;
        this.options = options;
        this.kind = kind;
    }
}
