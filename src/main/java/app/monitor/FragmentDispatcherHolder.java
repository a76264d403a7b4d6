/*
 * Holds one shared FragmentLifecycleDispatcher, created in mode 0, in a static field.
 */
package app.monitor;

public abstract class FragmentDispatcherHolder {

    public static final FragmentLifecycleDispatcher fragmentDispatcher = new FragmentLifecycleDispatcher(0);
}
