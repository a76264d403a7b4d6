package app.monitor;

/**
 * The last frame's metrics: its total duration, intended vsync and vsync timestamps, in
 * nanoseconds.
 */
public final class FrameMetricsData {
    public boolean hasData;
    public long totalDuration;
    public long intendedVsyncTimestamp;
    public long vsyncTimestamp;
}
