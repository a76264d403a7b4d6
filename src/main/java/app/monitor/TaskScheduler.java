package app.monitor;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Runs the monitor's background work on its own thread.
 */
public final class TaskScheduler {
    private static TaskScheduler instance;
    private final Handler handler;

    private TaskScheduler() {
        HandlerThread thread = new HandlerThread("RMonitor_task");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static synchronized TaskScheduler getInstance() {
        if (instance == null) {
            instance = new TaskScheduler();
        }
        return instance;
    }

    public void post(Runnable r) {
        handler.post(r);
    }

    public void postDelayed(Runnable r, long delayMs) {
        handler.postDelayed(r, delayMs);
    }

    public void schedule(Runnable r, long delayMs) {
        handler.postDelayed(r, delayMs);
    }
}
