/*
 * Serializes tasks onto a delegate executor. execute queues the task and, if no drain is pending,
 * schedules a single drain on the delegate. drain runs queued tasks one by one until the queue is
 * empty, then clears running.
 */
package app.executors;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Runs its tasks one at a time, in the order given, on the executor it wraps.
 */
public final class SequentialExecutor implements Executor {
    public final Executor delegate;
    private final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    /**
     * Guarded by the queue's monitor; true from when a drain is scheduled until it finds the queue
     * empty.
     */
    private boolean running;

    public SequentialExecutor(Executor delegate) {
        this.delegate = delegate;
    }

    @Override
    public void execute(Runnable task) {
        synchronized (this.queue) {
            this.queue.add(task);
            if (this.running) {
                return;
            }
            this.running = true;
        }
        this.delegate.execute(this::drain);
    }

    private void drain() {
        while (true) {
            Runnable next;
            synchronized (this.queue) {
                next = this.queue.poll();
                if (next == null) {
                    // Clearing the flag in the same lock as the empty poll means a task queued
                    // right after this makes execute schedule a new drain.
                    this.running = false;
                    return;
                }
            }
            // Runs outside the lock, so a task may call execute without blocking on the queue.
            next.run();
        }
    }
}
