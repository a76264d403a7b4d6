/*
 * Turns a dumped file-descriptor snapshot into per-category name counts and stores them in a
 * report. The static table groups type codes into two buckets: key 2 holds only the thread code
 * and key 1 holds the rest. For each spec, analyze picks a type name, pulls a name-to-count map
 * out of the dump payload, passes it to MonitorUtils.toSortedList and files the result under its
 * type name in report.results. Most types read one entry of a map of FdTypeStat, socket and pipe
 * collapse that entry into a single total, and thread counts FdSymlink paths itself.
 */
package app.monitor;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.monitor.log.MonitorLog;

public final class FdLeakAnalyzer {
    /**
     * Public, static and mutable, so every caller shares the same table. Each spec's type code
     * matches a case in both switches of analyze.
     */
    public static final HashMap<Integer, FdTypeSpec[]> fdTypes = new HashMap<>();

    static {

        // 线程
        fdTypes.put(2, new FdTypeSpec[] {
                new FdTypeSpec(4) // thread
        });


        // 其他
        fdTypes.put(1, new FdTypeSpec[] {
                new FdTypeSpec(0), // file
                new FdTypeSpec(6), // other
                new FdTypeSpec(9), // system_file
                new FdTypeSpec(5), // gpu
                new FdTypeSpec(1), // ashmem
                new FdTypeSpec(2), // device
                new FdTypeSpec(3), // dmabuf
                new FdTypeSpec(8), // socket
                new FdTypeSpec(7), // pipe
        });
    }

    /**
     * Adds at most one FdTypeResult to report per call. Nothing is added when the dump failed or
     * carried no payload.
     */
    public static void analyze(FdTypeSpec spec, DumpReport report, DumpData data) {
        FdTypeResult result = null;
        // The payload is dereferenced below with no further null checks, so this guard must stay
        // in front of both switches.
        if (data.status == 0 && data.data != null) {
            String typeName;
            // Codes 0 to 8 get their own names. Code 9 and any unknown code fall to system_file,
            // which matches the default branch of the next switch.
            switch (spec.type) {
                case 0:
                    typeName = "file";
                    break;
                case 1:
                    typeName = "ashmem";
                    break;
                case 2:
                    typeName = "device";
                    break;
                case 3:
                    typeName = "dmabuf";
                    break;
                case 4:
                    typeName = "thread";
                    break;
                case 5:
                    typeName = "gpu";
                    break;
                case 6:
                    typeName = "other";
                    break;
                case 7:
                    typeName = "pipe";
                    break;
                case 8:
                    typeName = "socket";
                    break;
                default:
                    typeName = "system_file";
                    break;
            }
            result = new FdTypeResult(typeName);
            HashMap<String, Integer> counts = null;
            // The payload's shape depends on the type: a List of FdSymlink for thread, and
            // otherwise a map of FdTypeStat whose lookup key differs from the type code (file
            // reads entry 5, for example). If that entry is missing, counts stays null.
            switch (spec.type) {
                case 6: { // other
                    Map<Object, FdTypeStat> typeStats = (Map<Object, FdTypeStat>) data.data;

                    FdTypeStat stat = typeStats.get(10);
                    if (stat != null) {
                        counts = stat.counts;
                    }
                    break;
                }
                case 8: { // socket
                    Map<Object, FdTypeStat> typeStats = (Map<Object, FdTypeStat>) data.data;

                    FdTypeStat stat = typeStats.get(1);
                    if (stat != null) {
                        HashMap<String, Integer> fdCounts = stat.counts;
                        // Per-name counts are summed into a single socket entry, so {a=2, b=3}
                        // becomes {socket=5}. An empty map leaves counts null rather than giving a
                        // zero total.
                        if (fdCounts.size() > 0) {
                            int sum = 0;
                            Collection<Integer> values = fdCounts.values();
                            for (Integer i : values) {
                                sum += i;
                            }
                            counts = new HashMap<>();
                            counts.put("socket", sum);
                        }
                    }
                    break;
                }
                case 7: { // pipe
                    Map<Object, FdTypeStat> typeStats = (Map<Object, FdTypeStat>) data.data;

                    FdTypeStat stat = typeStats.get(6);
                    if (stat != null) {
                        HashMap<String, Integer> fdCounts = stat.counts;
                        // Same collapse as the socket case, stored under the name pipe.
                        if (fdCounts.size() > 0) {
                            int sum = 0;
                            Collection<Integer> values = fdCounts.values();
                            for (Integer i : values) {
                                sum += i;
                            }
                            counts = new HashMap<>();
                            counts.put("pipe", sum);
                        }
                    }
                    break;
                }
                case 1: { // ashmem
                    Map<Object, FdTypeStat> typeStats = (Map<Object, FdTypeStat>) data.data;

                    FdTypeStat stat = typeStats.get(3);
                    if (stat != null) {
                        counts = stat.counts;
                    }
                    break;
                }
                case 0: { // file
                    Map<Object, FdTypeStat> typeStats = (Map<Object, FdTypeStat>) data.data;

                    FdTypeStat stat = typeStats.get(5);
                    if (stat != null) {
                        counts = stat.counts;
                    }
                    break;
                }
                case 2: { // device
                    Map<Object, FdTypeStat> typeStats = (Map<Object, FdTypeStat>) data.data;

                    FdTypeStat stat = typeStats.get(8);
                    if (stat != null) {
                        counts = stat.counts;
                    }
                    break;
                }
                case 3: { // dmabuf
                    Map<Object, FdTypeStat> typeStats = (Map<Object, FdTypeStat>) data.data;

                    FdTypeStat stat = typeStats.get(4);
                    if (stat != null) {
                        counts = stat.counts;
                    }
                    break;
                }
                case 5: { // gpu
                    Map<Object, FdTypeStat> typeStats = (Map<Object, FdTypeStat>) data.data;

                    FdTypeStat stat = typeStats.get(7);
                    if (stat != null) {
                        counts = stat.counts;
                    }
                    break;
                }
                case 4: { // thread
                    List<FdSymlink> fdSymlinks = (List<FdSymlink>) data.data;

                    counts = new HashMap<>();
                    for (FdSymlink symlink : fdSymlinks) {
                        // Each symlink is keyed by its joined path. Two entries with dir fd and
                        // name 3 both map to /fd/3 and end with a count of 2.
                        String key = "/" + symlink.dir + "/" + symlink.name;
                        Integer count =  counts.get(key);
                        if (count == null) {
                            count = 0;
                            counts.put(key, count);
                        }
                        // A key seen for the first time starts at zero, so its first sighting
                        // stores 1.
                        counts.put(key, count + 1);
                    }
                    break;
                }
                default: { // system_file
                    Map<Object, FdTypeStat> typeStats = (Map<Object, FdTypeStat>) data.data;

                    FdTypeStat stat = typeStats.get(9);
                    if (stat != null) {
                        counts = stat.counts;
                    }
                    break;
                }
            }
            // counts can still be null here, when the stat entry is absent or empty, and it is
            // passed on unchanged.
            result.counts = MonitorUtils.toSortedList(counts);
        } else {
            MonitorLog.logger.verbose("RMonitor_FdLeak_BaseFdAnalyzer", "analyze failed due to invalid dump data");
        }

        // result is non-null only on the success path, so a failed dump leaves report untouched.
        if (result != null) {
            report.results.put(result.type, result);
        }
    }
}
