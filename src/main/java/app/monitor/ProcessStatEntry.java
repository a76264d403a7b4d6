/*
 * Holds CPU-time and page-fault counters for a Linux process or thread, plus the /proc paths they
 * are read from. The constructor only builds the paths and probes the target with Os.stat. It
 * reads no counters. A failed probe is logged, not thrown, so an entry can exist for a pid that
 * has already exited.
 */
package app.monitor;

import android.system.Os;

import app.monitor.log.MonitorLog;

import java.io.File;
import java.util.ArrayList;

public final class ProcessStatEntry {
    public String statusLine;
    public int minorFaults;
    public int majorFaults;
    public long userTime;
    // CPU time of waited-for children in user mode (cutime).
    public long childUserTime;
    public long systemTime;
    public long iowaitTime;
    public long totalTime;
    public boolean dirty;
    public boolean alive;
    public final int pid;
    public String processName;
    public final String statPath;
    public final String cmdlinePath;
    public boolean hasCmdline;
    public final ArrayList threads;
    public boolean hasTasks;
    public boolean hasStat;
    public final ArrayList subThreads;

    /** A negative tgid describes a process; otherwise pid is a thread of process tgid. */
    public ProcessStatEntry(int pid, int tgid) {
        this.pid = pid;
        File statFile;
        // Example: pid 1234 with tgid -1 gives /proc/1234/stat and /proc/1234/cmdline; pid 1240
        // with tgid 1234 gives /proc/1234/task/1240/stat.
        if (tgid < 0) {
            File proc = new File("/proc", Integer.toString(pid));
            checkFileAccess(proc.toString());
            statFile = new File(proc, "stat");
            statPath = statFile.toString();
            cmdlinePath = new File(proc, "cmdline").toString();
            new File(proc, "task").toString();
            threads = null;
            subThreads = null;
        } else {
            File proc = new File("/proc", Integer.toString(tgid));
            statFile = new File(new File(proc, "task"), Integer.toString(pid));
            checkFileAccess(statFile.toString());
            statFile = new File(statFile, "stat");
            statPath = statFile.toString();
            // Thread entries get no cmdline path, so cmdlinePath is null for them.
            cmdlinePath = null;
            threads = null;
            subThreads = null;
        }
    }

    /** Stats the path and only logs a warning if that fails. */
    public static void checkFileAccess(String path) {
        try {
            Os.stat(path);
            return;
        }
        catch (Throwable e) {
            MonitorLog.logger.warn(new String[]{"ProcessCpuTracker", "Failed to stat(" + path + "): " + e});
            return;
        }
    }
}
