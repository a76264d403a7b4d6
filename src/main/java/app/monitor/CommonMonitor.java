package app.monitor;

/**
 * The "common" settings, shared by all monitors; only the name and the base fields.
 */
public final class CommonMonitor extends MonitorItem {
    public CommonMonitor(String name) {
        super(name);
    }
}
