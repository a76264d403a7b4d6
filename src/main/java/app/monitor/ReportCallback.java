package app.monitor;

/**
 * Handed to a report channel with a report to store; the channel tells it of nothing here.
 */
public final class ReportCallback {
}
