package app.monitor;

/**
 * One network request's quality record, queued for the net quality report.
 */
public final class NetItem {
}
