/*
 * Runs one of two session jobs against a SessionManager's preferences. Type 0 starts a new session
 * when the last recorded pause is older than timeoutMs. Any other type polls the stored session
 * id, broadcasts a change and reposts itself on the UI executor.
 */
package app.monitor;

import android.content.SharedPreferences;

import app.executor.UiExecutor;
import app.monitor.log.MonitorLog;

public final class SessionTask implements Runnable {
    public final int taskType;
    public final SessionManager manager;

    public SessionTask(SessionManager manager, int taskType) {
        this.taskType = taskType;
        this.manager = manager;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0:
                // A missing pause time reads as 0, so the gap becomes the whole current time; a
                // negative stored value never starts a session.
                long lastPauseTime = manager.prefs.getLong("last_pause_time", 0L);
                SharedPreferences prefs = manager.prefs;
                String lastPauseActivityName = prefs.getString("last_pause_activity_name", "");
                long currentTime = System.currentTimeMillis();
                // With timeoutMs 30000, a pause at 100000 and now 140000, the gap 40000 exceeds it
                // and a new id is stored and broadcast with true; a gap of exactly 30000 does not.
                if (lastPauseTime >= 0L && currentTime - lastPauseTime > manager.timeoutMs) {
                    String newSessionId = SessionIds.newId();
                    prefs.edit().putString("cur_session_id", newSessionId).apply();
                    manager.broadcastSession(newSessionId, true);
                    MonitorLog.logger.info(
                            "RMonitor_SessionManager",
                            "new session, session_id: " + newSessionId + ", threshold: " + manager.timeoutMs +
                                    ", currentTime: " + currentTime + ", lastPauseTime: " + lastPauseTime + ", lastPauseActName: " + lastPauseActivityName
                    );
                }
                break;
            default:
                // A missing id reads as "default_session_id"; an id that differs is broadcast with
                // false and adopted, so the same change is not broadcast again.
                String currentSessionId = manager.prefs.getString("cur_session_id", "default_session_id");
                if (!manager.currentSessionId.equals(currentSessionId)) {
                    manager.broadcastSession(currentSessionId, false);
                    manager.currentSessionId = currentSessionId;
                }
                // Reposted unconditionally, so each run schedules the next one timeoutMs later.
                UiExecutor.postDelayed(this, manager.timeoutMs);
        }
    }
}
