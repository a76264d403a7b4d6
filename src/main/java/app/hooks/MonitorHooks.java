/*
 * Registers a single static ActivityLifecycleCallbacks hook with the Application through attach,
 * and forwards each activity event to a copy of the registered callbacks. Starts and stops update
 * a count under the class lock; that count decides when the app as a whole comes to the front or
 * goes to the back. register, unregister and snapshot share the same class lock. isForeground asks
 * the activity manager directly and does not read or change this state.
 */
package app.hooks;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Process;

import app.lifecycle.LifecycleCallbacks;

import java.util.ArrayList;
import java.util.List;

/**
 * The app-wide lifecycle hub: once attached to the Application it hands every activity step to
 * each registered LifecycleCallbacks, and onResume/onPause when the app as a whole comes to the
 * front (first activity started) or goes to the back (last one stopped).
 */
public final class MonitorHooks {
    /**
     * Changed only by register and unregister, which lock on MonitorHooks.class, the same lock
     * snapshot copies it under.
     */
    public static final ArrayList<LifecycleCallbacks> callbacks = new ArrayList<>();
    public static Application application;
    public static boolean foreground;
    /**
     * The number of activities started and not yet stopped since attach; read and written only
     * under the class lock.
     */
    private static int startedCount;

    private static final Application.ActivityLifecycleCallbacks hook = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Iterating a copy lets a callback register or unregister during the loop without
            // disturbing it.
            for (LifecycleCallbacks cb : snapshot()) {
                cb.onActivityCreated(activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            boolean toFront;
            synchronized (MonitorHooks.class) {
                // Fires only on the 0 to 1 step while not already foreground; after attach(app,
                // true), the first start takes the count from 0 to 1 but calls no onResume.
                toFront = startedCount++ == 0 && !foreground;
                if (toFront) {
                    foreground = true;
                }
            }
            // Callbacks run outside the lock, so they may call register or unregister.
            for (LifecycleCallbacks cb : snapshot()) {
                cb.onActivityStarted(activity);
                // Each callback gets onResume right after its own onActivityStarted.
                if (toFront) {
                    cb.onResume();
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            for (LifecycleCallbacks cb : snapshot()) {
                cb.onActivityResumed(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            for (LifecycleCallbacks cb : snapshot()) {
                cb.onActivityPaused(activity);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            boolean toBack;
            synchronized (MonitorHooks.class) {
                // Clamped at 0 for a stop with no counted start, such as an activity started
                // before attach: after attach(app, true), that stop leaves the count at 0, and
                // toBack is true, so onPause is sent.
                startedCount = Math.max(0, startedCount - 1);
                toBack = startedCount == 0 && foreground;
                if (toBack) {
                    foreground = false;
                }
            }
            for (LifecycleCallbacks cb : snapshot()) {
                cb.onActivityStopped(activity);
                if (toBack) {
                    cb.onPause();
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            for (LifecycleCallbacks cb : snapshot()) {
                cb.onActivitySaveInstanceState(activity);
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            for (LifecycleCallbacks cb : snapshot()) {
                cb.onActivityDestroyed(activity);
            }
        }
    };

    /**
     * Synchronized on the class, the same monitor as register and unregister.
     */
    private static synchronized List<LifecycleCallbacks> snapshot() {
        return new ArrayList<>(callbacks);
    }

    /** Adds cb once; a second registration of the same object is ignored. */
    public static synchronized void register(LifecycleCallbacks cb) {
        // contains compares with equals, so an equal object counts as already registered.
        if (cb != null && !callbacks.contains(cb)) {
            callbacks.add(cb);
        }
    }

    /** Removes cb; one not registered is ignored. */
    public static synchronized void unregister(LifecycleCallbacks cb) {
        callbacks.remove(cb);
    }

    /** Hooks app's activity callbacks (moving off any earlier application), starting in the given state. */
    public static synchronized void attach(Application app, boolean isForeground) {
        // Taking the hook off the earlier application keeps events from arriving through two
        // applications.
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(hook);
        }
        application = app;
        foreground = isForeground;
        // Starts counted under the earlier application no longer apply.
        startedCount = 0;
        app.registerActivityLifecycleCallbacks(hook);
    }

    /** Whether this process is the foreground one, as the activity manager ranks it. */
    public static boolean isForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        // No activity manager, or no process list, reads as not foreground.
        if (processes == null) {
            return false;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                // Only IMPORTANCE_FOREGROUND counts; a process ranked lower, such as visible,
                // gives false.
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        // This process was not in the list.
        return false;
    }
}
