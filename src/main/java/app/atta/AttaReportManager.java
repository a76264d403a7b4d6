package app.atta;

import java.util.ArrayList;

import app.monitor.MonitorUtils;
import app.monitor.log.MonitorLog;
import app.report.queue.ReportDispatcher;

/**
 * Sends ATTA events: each report is queued on the report queue and posted there as a batch of one.
 */
public final class AttaReportManager {
    private static final AttaReportManager instance = new AttaReportManager();

    public static AttaReportManager getInstance() {
        return instance;
    }

    public void report(final AttaEvent event) {
        ReportDispatcher.enqueue(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList batch = new ArrayList();
                    batch.add(event.toJson());
                    MonitorUtils.reportBatch(batch);
                } catch (Throwable t) {
                    MonitorLog.logger.exception("RMonitor_config_atta", t);
                }
            }
        });
    }
}
