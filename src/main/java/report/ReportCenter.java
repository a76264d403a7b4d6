package report;

import java.util.ArrayList;

/**
 * Keeps the monitor's own events (ReportEvent) in the order reported.
 */
public final class ReportCenter {
    public static final ReportCenter instance = new ReportCenter();
    public final ArrayList<ReportEvent> events = new ArrayList<>();

    public static ReportCenter getInstance() {
        return instance;
    }

    public synchronized void report(ReportEvent event) {
        events.add(event);
    }
}
