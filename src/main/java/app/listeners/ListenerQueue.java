package app.listeners;

import app.metrics.MetricsTask;
import app.tasks.TimerTask;

import java.util.ArrayDeque;

/**
 * A task's listener entries: each one added is handed the task once, on the first flush after
 * it was added. A flush already under way takes the entries added meanwhile.
 */
public final class ListenerQueue {
    public final int kind;
    private final Object lock = new Object();
    private ArrayDeque<TimerTask> entries;
    private boolean flushing;

    public ListenerQueue(int kind) {
        this.kind = kind;
    }

    public void add(TimerTask entry) {
        synchronized (lock) {
            if (entries == null) {
                entries = new ArrayDeque<>();
            }
            entries.add(entry);
        }
    }

    public void flush(MetricsTask task) {
        synchronized (lock) {
            if (entries == null || flushing) {
                return;
            }
            flushing = true;
        }
        while (true) {
            TimerTask entry;
            synchronized (lock) {
                entry = entries.poll();
                if (entry == null) {
                    flushing = false;
                    return;
                }
            }
            entry.onComplete(task);
        }
    }
}
