package app.jobs;

import java.util.Objects;
import java.util.concurrent.Executor;

/**
 * A callback registered with the executor it runs on; two entries are equal when both match.
 */
public final class CallbackEntry {
    public final Object callback;
    public final Executor executor;

    public CallbackEntry(Object callback, Executor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof CallbackEntry)) {
            return false;
        }
        CallbackEntry entry = (CallbackEntry) other;
        return callback.equals(entry.callback) && executor.equals(entry.executor);
    }

    @Override
    public int hashCode() {
        return Objects.hash(callback, executor);
    }
}
