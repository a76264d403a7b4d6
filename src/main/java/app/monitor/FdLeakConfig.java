package app.monitor;

/**
 * The fd leak monitor's settings: the base fields only.
 */
public final class FdLeakConfig extends MonitorItem {
    public FdLeakConfig() {
        super("fd_leak");
    }
}
