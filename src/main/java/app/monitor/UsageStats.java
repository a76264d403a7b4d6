package app.monitor;

/**
 * Usage counted for one name: CPU times and wake lock acquisitions.
 */
public final class UsageStats {
    public long totalTime;
    public long systemTime;
    public int acquireCount;
}
