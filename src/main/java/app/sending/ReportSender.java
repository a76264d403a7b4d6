package app.sending;

import app.report.model.ReportData;
import app.report.queue.ReportDispatcher;

import report.ReportSink;

/**
 * Hands reports to the report queue's handler (with none set the report is dropped). The queue
 * gives no result back, so a listener is told only that a handler took the report.
 */
public final class ReportSender {
    public static final ReportSender INSTANCE = new ReportSender();

    public void send(ReportData report, ReportSink listener) {
        boolean taken = ReportDispatcher.handler != null;
        ReportDispatcher.dispatch(report, null);
        if (listener != null && taken) {
            listener.onEventLogged(0, report.count);
        }
    }
}
