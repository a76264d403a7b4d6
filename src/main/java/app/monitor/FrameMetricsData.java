package app.monitor;

/**
 * The last frame's metrics: FrameMetrics ids 8 (total duration), 10 (intended vsync) and 11
 * (vsync timestamp), in nanoseconds.
 */
public final class FrameMetricsData {
    public boolean hasData;
    public long metric8;
    public long metric10;
    public long metric11;
}
