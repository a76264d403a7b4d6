package app.monitor;

/**
 * The "java_memory_ceiling_hprof" monitor's configuration: heap dumps near the Java memory ceiling.
 */
public final class JavaMemoryConfig extends MonitorItem {
    public int dumpLimit;
    public int retryCount;
    public int keepCount;

    public JavaMemoryConfig(String name, int maxReportNum, float sampleRate, int threshold) {
        super(name, maxReportNum, sampleRate, threshold);
    }
}
