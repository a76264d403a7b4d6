/*
 * Mutable flags and counters shared through RLog; CrashInitializer reads catchAnrTrace under this
 * object's monitor, and the synchronized toString uses the same monitor.
 */
package app.monitor;

import app.monitor.log.LogLevel;


public final class ReportState {
    public int count;
    public int index;
    public int size;

    public boolean merged;
    public boolean enabled;
    public boolean catchAnrTrace;

    @Override
    public final synchronized String toString() {
        try {
            return "[ODay:10,isMerged:" + Boolean.FALSE + ",tag:null]";
        } catch (Throwable th) {
            if (!RLog.logThrowable(LogLevel.WARN, th)) {
                th.printStackTrace();
            }
            return "error";
        }
    }
}
