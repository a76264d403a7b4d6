package app.monitor;

import app.report.Report;

import org.json.JSONArray;

/**
 * The custom events cached for one report, and the task posted to send them (pendingReport).
 */
public final class CustomEventTask {
    public Report report;
    public JSONArray events;
    public Object pendingReport;
}
