package app.monitor;

import android.app.Activity;

/**
 * Follows the fragments of the activities it allows, from the activity's start to its stop, and
 * hands their events to the listeners added.
 */
public interface ActivityLifecycleListener {
    void addCallback(FragmentLifecycleListener listener);

    void removeCallback(FragmentLifecycleListener listener);

    boolean isActivityAllowed(Activity activity);

    void onActivityStart(Activity activity);

    void onActivityStop(Activity activity);
}
