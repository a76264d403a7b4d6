package app.concurrent;

import app.queue.TaskQueue;

/**
 * Runs a queue's drain on its threads: asked whether the queue should be handed back, and then
 * given the drain to run again.
 */
public interface TaskDispatcher {
    boolean isDispatchNeeded(TaskQueue queue);

    void dispatch(TaskQueue queue, Runnable block);
}
