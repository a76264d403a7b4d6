package app.monitor;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Items still open (events) with the time range each opened, and the items closed since.
 */
public final class EventQueue {
    public final ConcurrentLinkedQueue events = new ConcurrentLinkedQueue();
    public final ConcurrentLinkedQueue ranges = new ConcurrentLinkedQueue();
    public final ConcurrentLinkedQueue finished = new ConcurrentLinkedQueue();

    // Opens the item: it is pending, and a range from its start is open until it is closed.
    public final void add(BaseItem item) {
        events.add(item);
        ranges.add(new TimeRange(item.startTime, 0L));
    }
}
