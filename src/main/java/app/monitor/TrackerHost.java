package app.monitor;

/**
 * What owns a tracker wrapped by ReportDispatcher (kind 26).
 */
public interface TrackerHost {
}
