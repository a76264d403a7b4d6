/*
 * Acts on a list of monitor names by kind; only kind 1 does anything, adding each name to the
 * plugin manager's started set and then logging the list.
 */
package app.monitor;

import java.util.List;

import app.monitor.log.MonitorLog;
import app.plugins.MonitorHandleHolder;

/**
 * Kind 1 (MonitorUtils.startMonitors): marks each listed monitor started in the plugin manager.
 */
public final class MonitorTask implements Runnable {
    public final int kind;
    public final List types;

    public MonitorTask(int kind, List types) {
        this.kind = kind;
        this.types = types;
    }

    @Override
    public void run() {
        if (kind == 1) {
            for (Object type : types) {
                // Each element must be a String, or the cast throws ClassCastException.
                MonitorHandleHolder.manager.started.add((String) type);
            }
            MonitorLog.logger.info("RMonitor_Magnifier", "startMonitors, " + types);
        }
    }
}
