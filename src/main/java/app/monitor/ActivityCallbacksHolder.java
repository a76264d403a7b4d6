/*
 * Holds one shared ActivityCallbackRegistry, built with argument 1, in a static field.
 */
package app.monitor;

public abstract class ActivityCallbacksHolder {

    public static final ActivityCallbackRegistry activityCallbacks = new ActivityCallbackRegistry(1);
}
