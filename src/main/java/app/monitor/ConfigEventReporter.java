/*
 * Sends one configuration event to ReportCenter when sampling for "RMConfigEvent" is enabled, with
 * the type as eventResult, the update id as errorCode and the cost as costInMs; every call logs
 * these values and whether sampling hit.
 */
package app.monitor;

import app.monitor.log.MonitorLog;
import report.ReportCenter;
import report.ReportEvent;

public class ConfigEventReporter implements EventReporter {
    @Override
    public final void reportConfigEvent(int atta_type, long report_costtime, int update_id) {
        boolean isHitReportSampling = ConstantsHolder.config.isEnabled("RMConfigEvent");
        if (isHitReportSampling) {
            ReportEvent eventRecord = new ReportEvent("RMConfigEvent");
            eventRecord.eventResult = atta_type;
            eventRecord.errorCode = update_id;
            // Narrowed to int, so a cost outside the int range wraps.
            eventRecord.costInMs = (int)report_costtime;
            eventRecord.count = 1;
            ReportCenter.getInstance().report(eventRecord);
        }

        MonitorLog.logger.info("RMonitor_atta", "reportConfigEvent, eventResult: " + atta_type + ", errorCode: " + update_id + ", eventCostInMs: " + report_costtime + ", hitSampling: " + isHitReportSampling);
    }
}
