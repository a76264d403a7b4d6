package app.monitor;

import app.monitor.log.MonitorLog;

/**
 * The battery element metric's monitor: enabled is whether its plugin turned it on, running
 * whether it is started.
 */
public final class BatteryElementMonitor {
    public boolean enabled;
    public boolean running;

    // A start while running does nothing.
    public void startMonitor() {
        if (running) {
            return;
        }
        running = true;
        MonitorLog.logger.info("BatteryElementMonitor", "start monitor");
    }

    public void stopMonitor() {
        if (!running) {
            return;
        }
        running = false;
        MonitorLog.logger.info("BatteryElementMonitor", "stop monitor");
    }
}
