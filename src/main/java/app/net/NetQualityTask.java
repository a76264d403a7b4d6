package app.net;

/**
 * The net quality dealer's state. pendingBatch is the report task posted when the app goes to the
 * background; while it is set, later background events post none, and the task clears it when it
 * ends.
 */
public final class NetQualityTask {
    public Runnable pendingBatch;
}
