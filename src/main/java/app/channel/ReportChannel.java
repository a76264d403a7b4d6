package app.channel;

import app.monitor.ReportCallback;
import app.request.ReportRequest;

/**
 * Stores a report for a later send: the record id, or -1 or -2 when it was not stored.
 */
public interface ReportChannel {
    int store(ReportRequest request, ReportCallback callback);
}
