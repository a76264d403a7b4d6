package app.monitor;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import app.lifecycle.LifecycleCallbacks;
import app.monitor.log.MonitorLog;
import app.task.ActionRunnable;
import app.executor.UiExecutor;

import java.util.ArrayList;
import java.util.Iterator;

// Singleton (double-checked locking via volatile) session manager.
// Posts session handling to the UI executor when an activity is resumed or
// stopped, and notifies registered listeners about session changes.
public final class SessionManager implements LifecycleCallbacks {
    /**
     * Volatile, so a thread that skips the lock still sees a fully constructed manager.
     */
    public volatile static SessionManager instance;
    public long timeoutMs;                                  // timeout in ms
    public final SharedPreferences prefs;                   // "SessionPrefs" preferences
    public final ArrayList listeners;                       // registered session listeners
    public boolean isActive;
    public boolean isPaused;
    public String currentSessionId;
    public final SessionTask timeoutTask;

    public SessionManager() {
        // The default is 30 seconds.
        this.timeoutMs = 30000L;
        this.listeners = new ArrayList();
        this.isActive = false;
        this.isPaused = false;
        this.currentSessionId = "";
        this.timeoutTask = new SessionTask(this, 1);
        PrefsProvider prefsProvider = PrefsProvider.getInstance();
        Context context = CrashUtil.getContext();
        // Passing true selects multi-process mode (4) when PrefsProvider has no external provider.
        this.prefs = prefsProvider.getSharedPreferences(context, "SessionPrefs", true);
        MonitorLog.logger.info("RMonitor_SessionManager", "create new session manager object");
    }

    public static SessionManager getInstance() {
        // The unlocked check avoids locking once the manager exists. The second check, inside the
        // lock, stops two threads from both constructing one.
        if (instance == null) {
            synchronized (SessionManager.class) {
                if (instance == null) {
                    SessionManager mgr = new SessionManager();
                    instance = mgr;
                }
            }
        }
        return instance;
    }

    @Override
    public final void onResume() {}

    @Override
    public final void onPause() {}

    @Override
    public final void onActivityCreated(Activity activity) {}

    @Override
    public final void onActivityStarted(Activity activity) {}

    // Posts the session handling task without delay.
    @Override
    public final void onActivityResumed(Activity activity) {
        // A new task is posted for every resume, so the work runs later on the executor rather
        // than inside the lifecycle callback.
        UiExecutor.postDelayed(new SessionTask(this, 0), 0L);
    }

    @Override
    public final void onActivityPaused(Activity activity) {}

    // Posts a task for the given activity name after 0 ms.
    @Override
    public final void onActivityStopped(Activity activity) {
        // Only the full class name is handed to the task, not the Activity itself.
        String name = activity.getClass().getName();
        ActionRunnable r = new ActionRunnable(this, name, 5, false);
        UiExecutor.postDelayed(r, 0L);
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity) {}

    @Override
    public final void onActivityDestroyed(Activity activity) {}

    // Sends the session id for each listener and, when active, notifies it with event 9.
    public final void broadcastSession(String sessionId, boolean active) {
        // listeners is a plain ArrayList walked without a lock, so it must not change while a
        // broadcast runs.
        Iterator iter = this.listeners.iterator();
        while (iter.hasNext()) {
            ActivityCallbacks cb = (ActivityCallbacks) iter.next();
            // This call has no effect other than throwing NullPointerException on a null entry.
            cb.getClass();
            try {
                // Sent once per listener: with three listeners the same name goes out three times,
                // and with none it is not sent at all.
                RLog.sendBroadcast(CrashUtil.getContext(), sessionId);
            } catch (Throwable e) {
                RLog.error(e);
            }
            if (active) {
                cb.notifyEvent(9);
            }
        }
    }
}
