package app.monitor;

/**
 * The traffic detail monitor's settings: its traffic limits (low, mid, high, max), its own sample
 * rate and ratio, and a threshold level.
 */
public final class TrafficDetailConfig extends MonitorItem {
    public double lowLimit;
    public double midLimit;
    public double highLimit;
    public double maxLimit;
    public double sampleRate;
    public double ratio;
    public Threshold threshold;

    public TrafficDetailConfig(String name, int dailyLimit, float sampleRatio, float secondRatio, int thresholdValue) {
        super(name, dailyLimit, sampleRatio, secondRatio, thresholdValue);
    }
}
