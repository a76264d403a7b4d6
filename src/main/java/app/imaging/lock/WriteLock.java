package app.imaging.lock;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/** A per-key disk cache write lock and the number of threads waiting on or holding it. */
public class WriteLock {
    public final Lock lock = new ReentrantLock();
    public int interestedThreads;
}
