package app.monitor;

/**
 * The looper stack monitor's settings: its sample rate, report switch, stack interval, count,
 * window and timeout in ms, whether it runs on debug builds and in the background, and the
 * message filter.
 */
public final class LooperStackConfig extends MonitorItem {
    public float sampleRate;
    public boolean reportEnabled;
    public long intervalMillis;
    public boolean enabledOnDebug;
    public int maxCount;
    public long windowMillis;
    public long timeoutMillis;
    public boolean includeBackground;
    public String messageFilter;

    public LooperStackConfig(String name, int dailyLimit, float sampleRatio, int thresholdValue) {
        super(name, dailyLimit, sampleRatio, thresholdValue);
    }
}
