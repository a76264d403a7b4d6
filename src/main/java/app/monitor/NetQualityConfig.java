package app.monitor;

/**
 * The network quality monitor's settings: how many items make a batch, and at how many a batch is
 * sent.
 */
public final class NetQualityConfig extends MonitorItem {
    public int batchSize;
    public int flushThreshold;

    public NetQualityConfig() {
        super("net_quality");
    }
}
