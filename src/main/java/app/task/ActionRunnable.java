package app.task;

import androidx.core.util.Consumer;

import app.monitor.SessionManager;

/**
 * Multi-role; kind picks the role (5: an activity stopped, its time and name kept as the last
 * pause the next resume compares with; 13: a result handed to its consumer on the thread this runs
 * on).
 */
public final class ActionRunnable implements Runnable {
    public final SessionManager manager;
    public final String name;
    public final int kind;
    public final boolean flag;
    public Consumer consumer;
    public Object result;

    public ActionRunnable(SessionManager manager, String name, int kind, boolean flag) {
        this.manager = manager;
        this.name = name;
        this.kind = kind;
        this.flag = flag;
    }

    public ActionRunnable(Consumer consumer, int kind, Object result) {
        this.manager = null;
        this.name = null;
        this.kind = kind;
        this.flag = false;
        this.consumer = consumer;
        this.result = result;
    }

    @Override
    public void run() {
        if (kind == 5) {
            manager.prefs.edit()
                    .putLong("last_pause_time", System.currentTimeMillis())
                    .putString("last_pause_activity_name", name)
                    .apply();
        } else if (kind == 13) {
            consumer.accept(result);
        }
    }
}
