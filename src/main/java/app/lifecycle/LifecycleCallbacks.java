package app.lifecycle;

import android.app.Activity;

/**
 * The monitor's lifecycle callbacks: each activity's steps, and onResume/onPause for the app as a
 * whole coming to the front and going to the back.
 */
public interface LifecycleCallbacks {
    void onResume();

    void onPause();

    void onActivityCreated(Activity activity);

    void onActivityStarted(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityStopped(Activity activity);

    void onActivitySaveInstanceState(Activity activity);

    void onActivityDestroyed(Activity activity);
}
