package app.monitor;

/**
 * Bytes one upload sent and received.
 */
public final class TrafficCounter {
    public long sentBytes;
    public long receivedBytes;
}
