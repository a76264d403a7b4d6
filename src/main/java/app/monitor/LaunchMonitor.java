package app.monitor;

import app.dialog.LaunchHacker;
import app.monitor.log.MonitorLog;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The app launch monitor: the cold and warm launch trackers, the main-handler hook, the tags the
 * launch has earned, and whether the launch is over.
 */
public final class LaunchMonitor {
    public AppLaunchTracker coldTracker;
    public WarmLaunchTracker warm;
    public LaunchHacker hack;
    public final Set<String> tags = new CopyOnWriteArraySet<>();
    public boolean launchFinished;

    public void addTag(String tag) {
        tags.add(tag);
    }

    public void reportCost(String launchType, long startTime, long cost, long mainStart) {
        MonitorLog.logger.info("RMonitor_launch_Monitor", "reportCost " + launchType + ", startTime: " + startTime
                + ", cost: " + cost + ", mainStart: " + mainStart + ", tags: " + tags);
    }

    public void finishLaunch() {
        launchFinished = true;
        MonitorLog.logger.debug("RMonitor_launch_Monitor", "finishLaunch");
    }
}
