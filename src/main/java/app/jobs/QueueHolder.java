package app.jobs;

/**
 * Holds the error a queue failed with and the callbacks to tell; release drops the callbacks once
 * they have been told.
 */
public final class QueueHolder {
    public final CallbackList callbacks = new CallbackList();
    public Throwable error;

    public synchronized void release() {
        callbacks.entries.clear();
    }
}
