package app.monitor;

import java.util.ArrayList;

/**
 * The address sanitizer monitor's settings: buffer and flush sizes, retries, timeout in seconds,
 * whether it dumps in full, and its white and black lists.
 */
public final class AsanConfig extends MonitorItem {
    public int maxBufferSize;
    public int flushSize;
    public int retry;
    public int timeoutSeconds;
    public boolean fullDump;
    public ArrayList whitelist;
    public ArrayList blacklist;

    public AsanConfig(String name, int dailyLimit, float sampleRatio, float secondRatio, int thresholdValue) {
        super(name, dailyLimit, sampleRatio, secondRatio, thresholdValue);
    }
}
