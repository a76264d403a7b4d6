package app.report;

/**
 * Where a report stands: 0 new, 1 stored for a later send, 2 being sent.
 */
public final class ReportState {
    public int status;
}
