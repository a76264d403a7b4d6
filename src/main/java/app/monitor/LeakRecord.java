package app.monitor;

import com.tencent.rmonitor.base.meta.InspectUUID;

/**
 * An object found still alive after its leak check: its identity, when it was found and the heap
 * info handed on to the inspection (none known here).
 */
public final class LeakRecord {
    public final InspectUUID leakedObject;
    public final long timestamp;
    public IdleConfig heapInfo;

    public LeakRecord(InspectUUID leakedObject, long timestamp) {
        this.leakedObject = leakedObject;
        this.timestamp = timestamp;
    }
}
