package app.channel;

/**
 * Holds the channel reports are stored through (MonitorGlobals.reportChannel).
 */
public final class ChannelDispatcher {
    public ReportChannel channel;
}
