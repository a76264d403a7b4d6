package app.monitor;

import android.os.Process;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Comparator;

import app.monitor.log.MonitorLog;

/**
 * CPU times of this process read from /proc: load refreshes the entries, and roots holds the live
 * ones sorted busiest first once sorted is set (a load clears it).
 */
public final class ActivityCache {
    /** Busiest first: more user plus system time sorts earlier. */
    public static final Comparator<ProcessStatEntry> COMPARATOR = (a, b) ->
            Long.compare(b.userTime + b.systemTime, a.userTime + a.systemTime);

    public final ArrayList entries = new ArrayList();
    public final ArrayList roots = new ArrayList();
    public boolean sorted;

    public synchronized void load() {
        if (entries.isEmpty()) {
            entries.add(new ProcessStatEntry(Process.myPid(), -1));
        }
        for (Object o : entries) {
            read((ProcessStatEntry) o);
        }
        sorted = false;
    }

    /**
     * Fields 14-16 of the stat line, counted after the command in parentheses: utime, stime and
     * cutime, in clock ticks. An unreadable file marks the entry dead.
     */
    private static void read(ProcessStatEntry entry) {
        try (BufferedReader reader = new BufferedReader(new FileReader(entry.statPath))) {
            String line = reader.readLine();
            entry.statusLine = line;
            String[] fields = line.substring(line.lastIndexOf(')') + 2).split(" ");
            // fields[0] is field 3 (state), so field n is fields[n - 3].
            entry.userTime = Long.parseLong(fields[11]);
            entry.systemTime = Long.parseLong(fields[12]);
            entry.childUserTime = Long.parseLong(fields[13]);
            entry.alive = true;
        } catch (Exception e) {
            MonitorLog.logger.warn("ProcessCpuTracker", "Failed to read " + entry.statPath + ": " + e);
            entry.alive = false;
        }
    }
}
