package queue;

import camera.SurfaceOutput;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A surface processor's work queue: tasks run on its executor, and once closed (or when the
 * executor refuses them) their fallback runs instead. outputs holds the surfaces it draws into.
 */
public final class TaskQueue {
    public final AtomicBoolean closed = new AtomicBoolean(false);
    public final Set<SurfaceOutput> outputs = ConcurrentHashMap.newKeySet();
    public Executor executor;

    public void submit(Runnable task, Runnable fallback) {
        try {
            this.executor.execute(() -> {
                if (this.closed.get()) {
                    fallback.run();
                } else {
                    task.run();
                }
            });
        } catch (RejectedExecutionException e) {
            fallback.run();
        }
    }
}
