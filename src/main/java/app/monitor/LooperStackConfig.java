package app.monitor;

/**
 * The looper stack monitor's settings: its sample rate, stack interval in ms, the thread trace's
 * switches (native stacks, SIGPIPE) and the lag report's sample check (on or off, the longest
 * cost, the fewest slices and the delay allowed per slice, in ms), and the message filter.
 */
public final class LooperStackConfig extends MonitorItem {
    public float sampleRate;
    public boolean ignoreSigPipe;
    public long intervalMillis;
    public boolean traceNativeStack;
    public int minSliceCount;
    public long delayPerSlice;
    public long maxCost;
    public boolean sampleCheckEnabled;
    public String messageFilter;

    public LooperStackConfig(String name, int dailyLimit, float sampleRatio, int thresholdValue) {
        super(name, dailyLimit, sampleRatio, thresholdValue);
    }
}
