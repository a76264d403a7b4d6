package app.report;

import app.report.model.ReportData;

import java.io.Serializable;

/**
 * A report with its send state, as the metrics batch keeps it.
 */
public final class Report extends ReportData implements Serializable {
    public final ReportState state = new ReportState();
}
