package app.monitor;

import android.os.Process;
import android.os.SystemClock;

/**
 * The cold launch: how the app was started (launchType 1 to 6), when the app and its main part
 * started (uptime ms), the stage times recorded, the cold cost, and whether it was reported.
 */
public final class AppLaunchTracker {
    public final LaunchMonitor owner;
    public int launchType = 1;
    public long appStart;
    public long mainStart;
    public long coldCost;
    public boolean finished;
    public final long[] stageTimes = new long[7];

    public AppLaunchTracker(LaunchMonitor owner) {
        this.owner = owner;
    }

    // Records when the stage was reached; stage 5 also sets the cold cost from the app's start.
    public void recordStage(int stage) {
        long now = SystemClock.uptimeMillis();
        stageTimes[stage] = now;
        if (stage == 5) {
            coldCost = now - appStart;
        }
    }

    public void finishStage(int stage) {
        recordStage(stage);
    }

    // The process's start (uptime ms), the launch's start as reported.
    public long elapsedSince() {
        return Process.getStartUptimeMillis();
    }
}
