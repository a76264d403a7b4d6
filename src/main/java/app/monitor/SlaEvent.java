package app.monitor;

/**
 * One SLA measurement for the report dispatcher: its scene, event name, time, outcome, cost in
 * milliseconds, a label and an optional extra message.
 */
public final class SlaEvent {
    public final AppScene scene;
    public final String eventName;
    public final long timestamp;
    public final boolean success;
    public final long cost;
    public final String label;
    public final String extra;

    public SlaEvent(AppScene scene, String eventName, long timestamp, boolean success, long cost, String label, String extra) {
        this.scene = scene;
        this.eventName = eventName;
        this.timestamp = timestamp;
        this.success = success;
        this.cost = cost;
        this.label = label;
        this.extra = extra;
    }
}
