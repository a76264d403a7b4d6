package app.monitor;

import report.ReportCenter;
import report.ReportEvent;

/**
 * Reports the app's lifecycle states (such as "onBackground") as the monitor's own events.
 */
public final class LifecycleReporter {

    public void reportState(String state) {
        ReportEvent event = new ReportEvent(state);
        event.count = 1;
        ReportCenter.getInstance().report(event);
    }
}
