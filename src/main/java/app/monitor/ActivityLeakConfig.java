package app.monitor;

/**
 * The activity leak monitor's settings: the leak count, how many activities it watches, whether a
 * leak may be reported with a heap dump and the inspection's flags (bit 0 handed on separately).
 */
public final class ActivityLeakConfig extends MonitorItem {
    public int leakCount;
    public int maxActivities;
    public boolean reportEnabled;
    public int flags;

    public ActivityLeakConfig(String name, int dailyLimit, float sampleRatio, float secondRatio, int thresholdValue) {
        super(name, dailyLimit, sampleRatio, secondRatio, thresholdValue);
    }
}
