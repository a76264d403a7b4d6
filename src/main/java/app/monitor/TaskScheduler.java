package app.monitor;

import executor.TaskExecutor;

/**
 * The monitor's background work under the name the crash utilities use: the same worker thread as
 * executor.TaskExecutor.
 */
public final class TaskScheduler {
    private static final TaskScheduler instance = new TaskScheduler();

    public static TaskScheduler getInstance() {
        return instance;
    }

    public void post(Runnable r) {
        TaskExecutor.post(r, 0L);
    }

    public void postDelayed(Runnable r, long delayMs) {
        TaskExecutor.post(r, delayMs);
    }

    public void schedule(Runnable r, long delayMs) {
        TaskExecutor.post(r, delayMs);
    }
}
