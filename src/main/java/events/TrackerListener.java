package events;

import app.monitor.DumpData;

/**
 * Receives the dump data taken for a request id.
 */
public interface TrackerListener {
    void onUpdate(int requestId, DumpData dumpData);
}
