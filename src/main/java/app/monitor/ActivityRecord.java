package app.monitor;

import android.app.Activity;

import java.lang.ref.WeakReference;

import monitor.LaunchWatcher;

/**
 * An activity watched during its launch, held weakly so the watch does not keep it alive.
 */
public final class ActivityRecord extends LaunchWatcher {
    public final WeakReference<Activity> activityRef;

    public ActivityRecord(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }
}
