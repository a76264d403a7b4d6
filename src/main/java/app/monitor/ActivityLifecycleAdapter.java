package app.monitor;

import android.app.Activity;

import app.lifecycle.LifecycleCallbacks;

// Adapter class that provides no-op implementations of the
// LifecycleCallbacks interface.  Subclasses override only the callbacks they need.
public abstract class ActivityLifecycleAdapter implements LifecycleCallbacks {

    /**
     * Each callback is an overridable no-op.
     */
    @Override
    public void onResume() {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onPause() {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}

    @Override
    public void onActivityCreated(Activity activity) {}

    @Override
    public void onActivityResumed(Activity activity) {}
}
