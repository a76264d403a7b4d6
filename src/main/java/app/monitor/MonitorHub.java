package app.monitor;

public abstract class MonitorHub {

    /**
     * Built on first use of this class; its constructor registers with ForegroundTracker.
     */
    public static final BatteryMonitor batteryMonitor = new BatteryMonitor();
}
