package app.executors;

import android.os.Handler;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Runs what it is given on its handler's thread, at once or after a delay; a scheduled task that
 * is cancelled is taken off the handler.
 */
public class HandlerScheduler implements Executor {
    public final Handler handler;

    public HandlerScheduler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void execute(Runnable command) {
        this.handler.post(command);
    }

    public Future<?> schedule(Runnable command, long delay, TimeUnit unit) {
        FutureTask<Void> task = new FutureTask<Void>(command, null) {
            @Override
            public boolean cancel(boolean mayInterruptIfRunning) {
                HandlerScheduler.this.handler.removeCallbacks(this);
                return super.cancel(mayInterruptIfRunning);
            }
        };
        this.handler.postDelayed(task, unit.toMillis(delay));
        return task;
    }
}
