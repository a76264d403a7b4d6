package app.monitor;

/**
 * When the launch began (wall clock ms), for the SLA launch statistic.
 */
public final class LaunchTiming {
    public long launchStart;
}
