package app.monitor;

/**
 * One launch event to report: its type (an error code) and its value.
 */
public final class LaunchEvent {
    public String type;
    public String value;
}
