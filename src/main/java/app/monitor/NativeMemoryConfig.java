package app.monitor;

/**
 * The native memory monitor's settings: sample size, the size limit and the largest size in
 * bytes, whether a leak is dumped, how many dumps it may take, and a threshold level.
 */
public final class NativeMemoryConfig extends MonitorItem {
    public int sampleSize;
    public long limitBytes;
    public long maxBytes;
    public boolean dumpOnLeak;
    public int maxDumps;
    public Threshold threshold;

    public NativeMemoryConfig(String name, int dailyLimit, float sampleRatio, float secondRatio, int thresholdValue) {
        super(name, dailyLimit, sampleRatio, secondRatio, thresholdValue);
    }
}
