package app.monitor;

/**
 * The battery monitor's usage bookkeeping: the wake locks held and the counts taken.
 */
public final class UsageScheduler {
    public final EventQueue eventQueue = new EventQueue();
    public final UsageStats stats = new UsageStats();
}
