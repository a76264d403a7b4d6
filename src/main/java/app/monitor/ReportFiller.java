/*
 * Writes a report's attributes into the caller's JSON object in place and sets the report's send
 * priority; the current process name is added by fill on request and by fillCommon only when it is
 * missing.
 */
package app.monitor;

import app.crash.CrashDiagnosticUtil;
import app.report.Report;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills a report's attributes: its plugin and stage, the process, and its send priority.
 */
public final class ReportFiller {
    public static void fill(boolean withProcess, String pluginName, String stage, JSONObject attrs)
            throws JSONException {
        attrs.put("plugin_name", pluginName);
        attrs.put("stage", stage);
        // When withProcess is false, process_name stays unset here; fillCommon can still add it.
        if (withProcess) {
            attrs.put("process_name", CrashDiagnosticUtil.getCurrentProcessName());
        }
    }

    public static void fillCommon(JSONObject attrs) throws JSONException {
        // An existing process_name, such as one written by fill, is kept rather than overwritten.
        if (!attrs.has("process_name")) {
            attrs.put("process_name", CrashDiagnosticUtil.getCurrentProcessName());
        }
    }

    public static void prepare(boolean highPriority, Report report) {
        report.highPriority = highPriority;
    }
}
