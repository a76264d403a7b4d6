package app.jobs;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The callbacks registered with a QueueHolder, each with its executor.
 */
public final class CallbackList {
    public final CopyOnWriteArrayList<CallbackEntry> entries = new CopyOnWriteArrayList<>();
}
