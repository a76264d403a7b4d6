package app.executors;

import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * Runs what it is given on its handler's thread.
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
}
