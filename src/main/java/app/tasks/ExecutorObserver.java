/*
 * Adapts a LiveData observer to a state listener. Each value it receives is cast to a StateUpdate
 * and wrapped in an ObserverTask together with this observer, and that task is run on the given
 * HandlerScheduler.
 */
package app.tasks;

import app.executors.HandlerScheduler;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ExecutorObserver implements androidx.lifecycle.Observer {
    /**
     * onChanged passes every update to this scheduler instead of acting on it on the caller's
     * thread.
     */
    public final HandlerScheduler executor;
    public final StateListener listener;
    public final AtomicBoolean active = new AtomicBoolean(true);

    public ExecutorObserver(HandlerScheduler executor, StateListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onChanged(Object obj) {
        // A non-StateUpdate value throws ClassCastException. Posting means onChanged returns before the
        // update is handled.
        final StateUpdate update = (StateUpdate) obj;
        final ObserverTask task = new ObserverTask(this, 3, update);
        this.executor.execute(task);
    }
}
