package app.queue;

import app.concurrent.TaskDispatcher;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Tasks waiting their turn on a dispatcher; DispatchTask kind 4 drains them one after another.
 */
public class TaskQueue {
    public TaskDispatcher dispatcher;
    public final ConcurrentLinkedQueue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    // The next waiting task, or null when none is left.
    public Runnable nextTask() {
        return tasks.poll();
    }
}
