package app.monitor;

import app.channel.ChannelDispatcher;
import app.channel.ReportChannel;
import app.monitor.meta.MonitorGlobals;
import app.report.Report;
import app.report.queue.ReportDispatcher;
import app.request.ReportRequest;

/**
 * Multi-role, by kind. Kind 6 is the crash reporter's agent notice (SessionState), whose
 * environment must be set before BackgroundTask 3 runs. The other kinds deal with reports: send
 * puts one on the report queue, save stores it through the report channel at a level, taking the
 * record id the channel gives.
 */
public class ExtraCrashManager {
    public final int kind;
    public Object environment;

    public ExtraCrashManager(int kind) {
        this.kind = kind;
    }

    public static ReportRequest makeRequest(Report report) {
        return new ReportRequest(report);
    }

    // A report leaves its held state once it is to be sent.
    public static void reportRelease(Report report) {
        report.state.status = 2;
    }

    public void send(Report report) {
        ReportDispatcher.queue.enqueue(report, null);
    }

    public void save(Report report, int level) {
        ChannelDispatcher dispatcher = MonitorGlobals.reportChannel;
        ReportChannel channel = dispatcher != null ? dispatcher.channel : null;
        if (channel != null) {
            ReportRequest request = makeRequest(report);
            request.level = level;
            int result = channel.store(request, new ReportCallback());
            if (result != -1 && result != -2) {
                report.dbId = result;
            }
        }
        report.state.status = 1;
    }
}
