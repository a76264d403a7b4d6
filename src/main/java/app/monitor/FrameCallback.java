package app.monitor;

/**
 * Receives the frame metrics FrameMetricsWatcher collects, while enabled.
 */
public abstract class FrameCallback {
    public boolean enabled;

    public abstract void onFrameData(FrameMetricsData data);
}
