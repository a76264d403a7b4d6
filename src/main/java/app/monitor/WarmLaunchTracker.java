package app.monitor;

/**
 * A warm launch: the stage it was seen at, when it started, its cost and the shift of its start,
 * whether it is ready to be checked and still to be reported.
 */
public final class WarmLaunchTracker {
    public final LaunchMonitor owner;
    public int stage;
    public long startTime;
    public long cost;
    public long adjustment;
    public boolean ready;
    public boolean active;

    public WarmLaunchTracker(LaunchMonitor owner) {
        this.owner = owner;
    }
}
