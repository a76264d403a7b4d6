package app.report.model;

import org.json.JSONObject;

/**
 * One report: its parameters (the JSON sent) and how many events it counts.
 */
public class ReportData {
    public JSONObject params = new JSONObject();
    public int count;
}
