/*
 * Wraps one ReportData with an integer kind that picks what run() does. Kind 0 hands the report to
 * ReportDispatcher.handler. Any other kind treats it as cached data: it may notify the configured
 * listener and then writes a debug log line.
 */
package app.report.queue;

import app.monitor.config.MonitorConfig;
import app.monitor.config.MonitorListener;
import app.monitor.log.MonitorLog;
import app.monitor.meta.MonitorGlobals;
import app.monitor.route.RouteErrorCallback;
import app.report.model.ReportData;

public final class ReportRunnable implements Runnable {
    public final int kind;
    public final ReportData report;

    public ReportRunnable(ReportData report, int kind) {
        this.kind = kind;
        this.report = report;
    }

    public final void run() {
        ReportData data = this.report;
        // Only 0 is matched explicitly, so every nonzero kind takes the default branch.
        switch (kind) {
            case 0:
                ReportDispatcher.handler.handle(data);
                return;
            default:
                int count = data.count;
                // A count of zero or less skips the listener; a count of 3, for example, leads to
                // onEvent(2, 3).
                if (count > 0) {
                    MonitorConfig config = MonitorGlobals.config;
                    // A missing config or listener silently skips the notification instead of
                    // failing.
                    if (config != null) {
                        MonitorListener listener = config.listener;
                        if (listener != null) {
                            int code = RouteErrorCallback.code;
                            listener.onEvent(2, count);
                        }
                    }
                }
                // The client_identify lookup and string building happen only when debug logging is
                // enabled.
                if (MonitorLog.debugEnabled) {
                    String clientIdentify = data.params.optString("client_identify");
                    MonitorLog log = MonitorLog.logger;
                    log.debug("RMonitor_lag_report", "deal cached report data, clientIdentify: " + clientIdentify);
                    return;
                }
                return;
        }
    }
}
