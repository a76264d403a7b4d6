package app.startup;

import app.monitor.CrashReportManager;
import app.monitor.RLog;

/**
 * Work for the crash report manager on the monitor's thread; kind 2 tells that it is set up.
 */
public final class ManagerTask implements Runnable {
    public final int kind;
    public final CrashReportManager manager;

    public ManagerTask(int kind, CrashReportManager manager) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public void run() {
        RLog.info("[crash] Crash report manager ready (debug %b)", manager.debug);
    }
}
