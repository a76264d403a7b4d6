package app.ocr;

import app.monitor.ReportParams;
import app.report.Report;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a JSON-upload report (upload type 1) of the given type: the app's identity, the type and
 * the body in its params.
 */
public final class ReportFactory {
    public static Report create(ReportParams params, String type, JSONObject body) throws JSONException {
        Report report = new Report();
        report.uploadType = 1;
        report.eventName = type;
        report.params.put("package_name", params.packageName);
        report.params.put("version", params.versionName);
        report.params.put("type", type);
        report.params.put("body", body);
        return report;
    }
}
