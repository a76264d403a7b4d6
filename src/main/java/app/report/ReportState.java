package app.report;

/**
 * Where a report stands: 0 new, 1 stored for a later send, 2 being sent, 3 held until its lag ends.
 */
public final class ReportState {
    public int status;
}
