package app.leak;

import app.inspect.InspectResult;
import app.monitor.meta.MonitorGlobals;
import app.report.Report;
import app.report.queue.ReportDispatcher;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Puts a leak report on the report queue: the leaked class and id, the heap dump (if any) and the
 * other leaks found with it.
 */
public final class LeakReporter {
    public static void report(String className, String uuid, InspectResult result, Map<String, String> others)
            throws JSONException {
        JSONObject params = new JSONObject();
        params.put("leak_class", className);
        params.put("leak_uuid", uuid);
        params.put("other_leaks", new JSONObject(others));
        Report report = new Report(MonitorGlobals.userMeta.userId, "activity_leak", params);
        if (result.dumpPath != null) {
            report.addFile(result.dumpPath, true);
        }
        ReportDispatcher.queue.enqueue(report, null);
    }
}
