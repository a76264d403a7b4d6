package app.report.queue;

import app.monitor.BitmapShowTask;
import app.monitor.LaunchEvent;
import app.monitor.TimeUtil;
import app.monitor.log.MonitorLog;
import app.monitor.meta.MonitorGlobals;
import app.report.Report;
import app.report.model.ReportData;

import java.util.concurrent.PriorityBlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The report queue: QueueWorker takes tasks from taskQueue in creation order, and each report is
 * handed to handler (none set: the report is dropped).
 */
public final class ReportDispatcher {
    public static final PriorityBlockingQueue<SequencedTask> taskQueue = new PriorityBlockingQueue<>();
    public static ReportHandler handler;
    public static boolean enabled;
    // The shared queue reports are put on.
    public static final ReportDispatcher queue = new ReportDispatcher();

    /**
     * Queues a report: QueueWorker hands it on in its turn.
     */
    public void enqueue(ReportData report, TimeUtil config) {
        taskQueue.add(new SequencedTask(report, config));
    }

    /**
     * Queues the launch events collected so far as one report, emptying the list.
     */
    public static void dispatch(BitmapShowTask collector) {
        try {
            JSONArray events = new JSONArray();
            for (Object item : collector.events) {
                LaunchEvent event = (LaunchEvent) item;
                events.put(new JSONObject().put("type", event.type).put("value", event.value));
                collector.events.remove(item);
            }
            if (events.length() > 0) {
                JSONObject params = new JSONObject().put("events", events);
                queue.enqueue(new Report(MonitorGlobals.userMeta.userId, "launch_event", params), null);
            }
        } catch (JSONException e) {
            MonitorLog.logger.exception("RMonitor_report", e);
        }
    }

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
