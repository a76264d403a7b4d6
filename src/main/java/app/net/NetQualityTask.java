package app.net;

import app.monitor.ExtraCrashManager;
import app.monitor.NetQualityConfig;
import app.monitor.log.MonitorLog;
import app.report.Report;
import app.report.queue.ReportDispatcher;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The net quality dealer's state. pendingBatch is the report task posted when the app goes to the
 * background; while it is set, later background events post none, and the task clears it when it
 * ends. Items wait in queue; pendingReport is the report still being filled, with sentCount items
 * in it, and sender stores it.
 */
public final class NetQualityTask {
    public Runnable pendingBatch;
    public Object config = new NetQualityConfig();
    public final Object queue = new ConcurrentLinkedQueue<Object>();
    public Object sender = new ExtraCrashManager(5);
    public Object pendingReport;
    public int sentCount;

    // Moves up to max items from the queue to items, oldest first.
    public void drainTo(int max, List items) {
        ConcurrentLinkedQueue<?> waiting = (ConcurrentLinkedQueue<?>) queue;
        for (int i = 0; i < max; i++) {
            Object item = waiting.poll();
            if (item == null) {
                break;
            }
            items.add(item);
        }
    }

    // Adds the items to the report's "Body" under "items".
    public static void appendItems(JSONObject json, List<?> items) {
        try {
            JSONObject body = json.optJSONObject("Body");
            if (body == null) {
                body = new JSONObject();
                json.put("Body", body);
            }
            JSONArray array = body.optJSONArray("items");
            if (array == null) {
                array = new JSONArray();
                body.put("items", array);
            }
            for (Object item : items) {
                array.put(item.toString());
            }
        } catch (JSONException e) {
            MonitorLog.logger.exception("RMonitor_net_quality_dealer", e);
        }
    }

    // A full report goes on the report queue.
    public static void release(Report report) {
        ReportDispatcher.queue.enqueue(report, null);
    }
}
