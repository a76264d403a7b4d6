/*
 * Holds one shared constant: the monitor's tag string.
 */
package app.monitor;

public abstract class MonitorConstants {
    public static final String tag = "RMonitor";
}
