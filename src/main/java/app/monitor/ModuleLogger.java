package app.monitor;

import app.monitor.log.MonitorLog;

/**
 * Logs a module's registration under its tag.
 */
public final class ModuleLogger {
    public static void log(String tag) {
        MonitorLog.logger.info(tag, "register module");
    }
}
