/*
 * Reports one launch-duration SLA event, measured as endTime minus startTime and stamped with the
 * time run() executes. If the 'launch_time_ratio' switch is off, it only logs a debug line.
 * Example: start 1000 and end 1850 report a cost of 850.
 */
package app.monitor;

public final class LaunchTimeReport implements java.lang.Runnable  {

    public final long endTime;

    public final long startTime;

    public final java.lang.String label;

    public LaunchTimeReport(long endTime, long startTime, java.lang.String label) {
        this.endTime = endTime;
        this.startTime = startTime;
        this.label = label;
    }

    @Override
    public final void run() {

        if (HttpConfig.isEnabled("launch_time_ratio")) {
            long now = System.currentTimeMillis();
            long end = this.endTime;
            ReportDispatcher.getInstance().report(new SlaEvent(AppScene.LAUNCH, "BuglySLALaunchEvent", now, true, (end - this.startTime), this.label, null));
            return;
        }
        RLog.debug("launch time cost report is disabled.");
    }
}
