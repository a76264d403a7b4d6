package app.monitor;

/**
 * The battery monitor's usage bookkeeping: the wake locks held and the counts taken, and the CPU
 * time charged to each name from this process's /proc stats.
 */
public final class UsageScheduler {
    public final EventQueue eventQueue = new EventQueue();
    public final UsageStats stats = new UsageStats();
    public final ActivityCache processCache = new ActivityCache();
    public final UsageTracker tracker = new UsageTracker();

    /** Totals the CPU times charged by name into stats. */
    public static void refresh(UsageScheduler scheduler) {
        long totalTime = 0L;
        long systemTime = 0L;
        for (UsageStats usage : scheduler.tracker.statsByName.values()) {
            totalTime += usage.totalTime;
            systemTime += usage.systemTime;
        }
        scheduler.stats.totalTime = totalTime;
        scheduler.stats.systemTime = systemTime;
    }
}
