package app.monitor;

import app.report.Report;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Reports kept until they are sent, each under the report type of the store that kept it.
 * Putting a report again keeps one copy; a stored report is marked status 1.
 */
public final class MetricsStore {
    public static final ConcurrentHashMap<Report, Integer> stored = new ConcurrentHashMap<>();

    public final int type;

    public MetricsStore(int type) {
        this.type = type;
    }

    public void put(Report report) {
        stored.put(report, type);
        report.state.status = 1;
    }

    public static void remove(Report report) {
        stored.remove(report);
    }
}
