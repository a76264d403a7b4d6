package app.report.queue;

import app.monitor.TimeUtil;
import app.report.model.ReportData;

import java.util.concurrent.PriorityBlockingQueue;

/**
 * The report queue: QueueWorker takes tasks from taskQueue in creation order, and each report is
 * handed to handler (none set: the report is dropped).
 */
public final class ReportDispatcher {
    public static final PriorityBlockingQueue<SequencedTask> taskQueue = new PriorityBlockingQueue<>();
    public static ReportHandler handler;
    public static boolean enabled;

    /**
     * Queues an action with no report: QueueWorker runs it in its turn among the reports.
     */
    public static void enqueue(Runnable action) {
        SequencedTask task = new SequencedTask(null, null);
        task.callback = action;
        taskQueue.add(task);
    }

    public static void dispatch(ReportData data, TimeUtil config) {
        ReportHandler h = handler;
        if (h != null) {
            h.handle(data);
        }
    }
}
