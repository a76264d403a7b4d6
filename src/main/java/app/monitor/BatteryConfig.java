package app.monitor;

/**
 * The battery element monitor's settings: sample and report intervals in ms and the smallest
 * drops worth reporting, in use, when idle, when charging and when low.
 */
public final class BatteryConfig extends MonitorItem {
    public long sampleIntervalMs;
    public long reportIntervalMs;
    public long minDrop;
    public long idleSampleMs;
    public long idleReportMs;
    public long idleMinDrop;
    public long chargeMinDrop;
    public long lowMinDrop;

    public BatteryConfig(String name, int dailyLimit, float sampleRatio, float secondRatio, int thresholdValue) {
        super(name, dailyLimit, sampleRatio, secondRatio, thresholdValue);
    }
}
