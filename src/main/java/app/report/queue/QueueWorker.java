/*
 * A single shared worker loops forever, taking SequencedTask items from ReportDispatcher.taskQueue
 * and handling each one in turn on the calling thread. For each task, it runs the callback if one
 * is set, then passes the report and its TimeUtil to ReportDispatcher.dispatch. Errors inside one
 * task are logged and the loop goes on. Anything thrown outside that, such as an interrupt while
 * waiting, ends the loop.
 */
package app.report.queue;

import app.monitor.TimeUtil;
import app.monitor.log.MonitorLog;
import app.report.model.ReportData;

public final class QueueWorker implements Runnable {
    public static final QueueWorker INSTANCE = new QueueWorker();

    public final void run() {
        try {
            while (true) {
                // take() blocks until a task is available, and the cast expects every queued
                // element to be a SequencedTask.
                SequencedTask seq = (SequencedTask) ReportDispatcher.taskQueue.take();
                try {
                    // When a task carries both, its callback runs before its report is dispatched.
                    if (seq.callback != null) {
                        Runnable callback = seq.callback;
                        callback.run();
                    }
                    if (seq.report != null) {
                        ReportData data = seq.report;
                        TimeUtil timeUtil = seq.config;
                        ReportDispatcher.dispatch(data, timeUtil);
                    }
                } catch (Throwable e) {
                    MonitorLog.logger.exception("RMonitor_report", e);
                }
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows checked exceptions such as InterruptedException without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
