package app.task;

import app.monitor.SessionManager;

/**
 * Multi-role; kind picks the role (5: an activity stopped, its time and name kept as the last
 * pause the next resume compares with).
 */
public final class ActionRunnable implements Runnable {
    public final SessionManager manager;
    public final String name;
    public final int kind;
    public final boolean flag;

    public ActionRunnable(SessionManager manager, String name, int kind, boolean flag) {
        this.manager = manager;
        this.name = name;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public void run() {
        if (kind == 5) {
            manager.prefs.edit()
                    .putLong("last_pause_time", System.currentTimeMillis())
                    .putString("last_pause_activity_name", name)
                    .apply();
        }
    }
}
