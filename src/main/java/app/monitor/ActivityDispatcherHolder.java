/*
 * Holds one shared ActivityLifecycleDispatcher instance in a static field.
 */
package app.monitor;

public abstract class ActivityDispatcherHolder {

    public static final ActivityLifecycleDispatcher activityDispatcher = new ActivityLifecycleDispatcher();
}
