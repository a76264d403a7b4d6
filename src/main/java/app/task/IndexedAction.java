package app.task;

/**
 * An action queued by its index on the report queue (app.monitor.OnceInitializer queues index 4
 * once). Nothing in the project shows the work of an index, so running it does nothing.
 */
public final class IndexedAction implements Runnable {
    public final int index;

    public IndexedAction(int index) {
        this.index = index;
    }

    @Override
    public final void run() {
    }
}
