package app.tasks;

/**
 * Kind 3: hands an update to an ExecutorObserver's listener, on the observer's executor, while
 * the observer is still active.
 */
public final class ObserverTask implements Runnable {
    public final ExecutorObserver observer;
    public final int kind;
    public final StateUpdate update;

    public ObserverTask(ExecutorObserver observer, int kind, StateUpdate update) {
        this.observer = observer;
        this.kind = kind;
        this.update = update;
    }

    @Override
    public final void run() {
        if (!this.observer.active.get()) return;
        if (this.update.error == null) {
            this.observer.listener.onNewData(this.update.value);
        } else {
            this.observer.listener.onError(this.update.error);
        }
    }
}
