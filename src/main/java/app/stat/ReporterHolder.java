package app.stat;

import app.monitor.log.MonitorLog;

import plugin.PluginInfo;

import executor.TaskExecutor;

import org.json.JSONException;

/**
 * The shared stat reporter: a plugin's use count for the period just ended is logged; a statistic
 * is logged on the monitor's worker thread (report) or at once (reportSync).
 */
public final class ReporterHolder {
    private static final ReporterHolder instance = new ReporterHolder();

    public static ReporterHolder getInstance() {
        return instance;
    }

    public void report(PluginInfo plugin) {
        MonitorLog.logger.info("RMonitor_report", "plugin " + plugin.name + " (" + plugin.id + ") used " + plugin.count + " times");
    }

    public void report(StatEvent stat) {
        TaskExecutor.post(() -> reportSync(stat), 0L);
    }

    public void reportSync(StatEvent stat) {
        try {
            MonitorLog.logger.info("RMonitor_report", "stat " + stat.toJson());
        } catch (JSONException e) {
            MonitorLog.logger.exception("RMonitor_report", e);
        }
    }
}
