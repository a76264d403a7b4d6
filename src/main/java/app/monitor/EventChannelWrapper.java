package app.monitor;

import app.processing.EntrySink;

import java.util.Map;

/**
 * Multi-role. items is what the wrapper holds for its role: the queue of pending holders of an
 * event channel, or the handler items a messenger's handler hands calls to. As a dispatcher of map
 * entries (app.tasks.TaskRunnable kind 4) it hands an entry's key and value to a sink.
 */
public final class EventChannelWrapper {
    public Object items;

    public void dispatchEntry(EntrySink sink, Map.Entry entry) {
        sink.accept(entry.getKey(), entry.getValue());
    }
}
