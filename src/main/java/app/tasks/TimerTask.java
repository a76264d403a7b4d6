package app.tasks;

import app.dispatch.DispatchTask;
import app.metrics.MetricsTask;

import java.util.concurrent.Executor;

/**
 * One listener entry of a task, run on its executor once the task completes: a TaskListener gets
 * the result of a successful task; any other listener (result) is a failure listener, reached
 * through DispatchTask kind 9 when the task failed.
 */
public final class TimerTask {
    public final Object lock = new Object();
    public final Executor executor;
    public Object result;

    public TimerTask(Executor executor, Object listener) {
        this.executor = executor;
        this.result = listener;
    }

    public void onComplete(MetricsTask task) {
        if (result instanceof TaskListener) {
            if (task.isSuccessful()) {
                Object value = task.getResult();
                executor.execute(() -> {
                    synchronized (lock) {
                        ((TaskListener) result).onSuccess(value);
                    }
                });
            }
        } else if (!task.isSuccessful()) {
            executor.execute(new DispatchTask(this, task));
        }
    }
}
