package app.monitor;

public abstract class MonitorHub {

    /**
     * Built on first use of this class; its constructor registers with MonitorHooks.
     */
    public static final BatteryMonitor batteryMonitor = new BatteryMonitor();
}
