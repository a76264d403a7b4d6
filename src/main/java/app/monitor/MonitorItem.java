package app.monitor;

/**
 * A monitor's configuration: its name, whether it is on, how many reports a day, the share of
 * events sampled and its threshold.
 */
public class MonitorItem {
    public final String name;
    public boolean enabled;
    public int maxReportNum;
    public float sampleRate;
    public int threshold;

    public MonitorItem(String name, int maxReportNum, float sampleRate, int threshold) {
        this.name = name;
        this.maxReportNum = maxReportNum;
        this.sampleRate = sampleRate;
        this.threshold = threshold;
    }
}
