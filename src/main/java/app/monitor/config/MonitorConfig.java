package app.monitor.config;

/**
 * The monitor's settings from the app (MonitorGlobals.config): listener hears of its events.
 */
public final class MonitorConfig {
    public MonitorListener listener;
}
