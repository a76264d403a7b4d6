package app.monitor.config;

/**
 * Told of the monitor's events: the event's kind and its count.
 */
public interface MonitorListener {
    void onEvent(int kind, int count);
}
