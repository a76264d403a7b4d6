/*
 * Logs wake-lock acquire and release and keeps the scheduler's event queue in step. Acquire adds
 * the event to the queue and counts it. Release finds the first pending WakeLockEvent holding that
 * token and stamps its end time with the current clock. It copies that end to every time range
 * sharing its start time, then moves it from pending to finished. A token with no pending event
 * changes nothing.
 */
package app.monitor;

import android.os.IBinder;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.monitor.log.MonitorLog;

public final class WakeLockTracker {

    public final UsageScheduler monitor;

    public WakeLockTracker(UsageScheduler monitor) {
        this.monitor = monitor;
    }

    public void onAcquireWakeLock(WakeLockEvent event) {
        StringBuilder sb = new StringBuilder("onAcquireWakeLock, tag = ");
        sb.append(event.tag);
        sb.append(", scene = ");
        sb.append(event.scene);
        sb.append(", token = ");
        sb.append(event.token);
        MonitorLog.logger.info("BatteryMonitor", sb.toString());
        UsageScheduler monitor = this.monitor;
        monitor.eventQueue.add(event);
        // The count rises on every acquire, including ones whose release is never seen.
        monitor.stats.acquireCount++;
    }

    public void onReleaseWakeLock(IBinder token) {
        MonitorLog.logger.info("BatteryMonitor", "onReleaseWakeLock, token = ".concat(String.valueOf(token)));
        EventQueue eventQueue = monitor.eventQueue;
        ConcurrentLinkedQueue events = eventQueue.events;
        Iterator it = events.iterator();
        BaseItem item = null;
        while (it.hasNext()) {
            BaseItem candidate = (BaseItem) it.next();
            // Tokens are compared by reference, and only the first match is taken, so duplicate
            // events with one token are finished one per release.
            if (candidate instanceof WakeLockEvent && ((WakeLockEvent) candidate).token == token) {
                item = candidate;
                break;
            }
        }
        if (item == null) {
            return;
        }
        long endTime = System.currentTimeMillis();
        item.endTime = endTime;
        ConcurrentLinkedQueue timeRanges = eventQueue.ranges;
        Iterator it2 = timeRanges.iterator();
        while (it2.hasNext()) {
            TimeRange range = (TimeRange) it2.next();
            // Ranges are matched by start time, not identity, so another range that starts in the
            // same millisecond also gets this end time.
            if (range.startTime == item.startTime) {
                range.endTime = item.endTime;
            }
        }
        // Removing the event from pending keeps a later release of the same token from matching it
        // again.
        events.remove(item);
        eventQueue.finished.add(item);
    }
}
