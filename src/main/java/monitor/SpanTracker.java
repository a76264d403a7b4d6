package monitor;

import java.io.Closeable;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Guards a span of work: acquire() takes the lock and gives back the Closeable that releases it.
 */
public final class SpanTracker {
    private final ReentrantLock lock = new ReentrantLock();

    public Closeable acquire() {
        lock.lock();
        return lock::unlock;
    }
}
