package executor;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The monitor's worker thread: tasks posted here run one at a time, in order, off the main thread.
 */
public final class TaskExecutor {
    private static final TaskExecutor instance = new TaskExecutor();
    private static Handler handler;

    public static TaskExecutor getInstance() {
        return instance;
    }

    public void execute(Runnable task) {
        post(task, 0L);
    }

    public void postDelayed(Runnable task, long delayMs) {
        post(task, delayMs);
    }

    public static synchronized void post(Runnable task, long delayMs) {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("RMonitor_task");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        handler.postDelayed(task, delayMs);
    }
}
