package app.monitor;

public abstract class ElementMonitorHub {

    /**
     * The battery element monitor its plugin starts and stops.
     */
    public static final BatteryElementMonitor monitor = new BatteryElementMonitor();
}
