package app.stat;

import app.monitor.log.MonitorLog;

import plugin.PluginInfo;

/**
 * The shared stat reporter: a plugin's use count for the period just ended is logged.
 */
public final class ReporterHolder {
    private static final ReporterHolder instance = new ReporterHolder();

    public static ReporterHolder getInstance() {
        return instance;
    }

    public void report(PluginInfo plugin) {
        MonitorLog.logger.info("RMonitor_report", "plugin " + plugin.name + " (" + plugin.id + ") used " + plugin.count + " times");
    }
}
