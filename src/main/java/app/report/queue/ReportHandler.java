package app.report.queue;

import app.report.model.ReportData;

/**
 * Takes the reports that ReportDispatcher hands on.
 */
public interface ReportHandler {
    void handle(ReportData data);
}
