package app.replay;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the replay's worker threads and makes them daemons, so they never keep the process alive.
 */
public final class ReplayThreadFactory implements ThreadFactory {
    private static final AtomicInteger count = new AtomicInteger();

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, "BuglyReplay-" + count.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    }
}
