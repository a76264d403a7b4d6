package app.monitor;

/**
 * The Java memory ceiling monitor's settings: how many heap dumps it may take, its retries and
 * how many dumps it keeps.
 */
public final class JavaMemoryConfig extends MonitorItem {
    public int dumpLimit;
    public int retryCount;
    public int keepCount;

    public JavaMemoryConfig(String name, int dailyLimit, float sampleRatio, int thresholdValue) {
        super(name, dailyLimit, sampleRatio, thresholdValue);
    }
}
