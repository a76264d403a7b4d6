package app.request;

import app.report.model.ReportData;

/**
 * A report to store, and the level it is stored at.
 */
public final class ReportRequest {
    public final ReportData report;
    public int level;

    public ReportRequest(ReportData report) {
        this.report = report;
    }
}
