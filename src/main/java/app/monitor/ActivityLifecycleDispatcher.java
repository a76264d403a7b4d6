package app.monitor;

import android.os.Debug;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;

/**
 * The monitor's shared activity lifecycle dispatcher (ActivityDispatcherHolder.activityDispatcher),
 * also the GC statistics helper (GcStatsHolder.instance): snapshots of the runtime's GC figures are
 * kept in statQueue (the newest 60), each with its change from the one before (lastStats), while
 * listening. Kind 22 is the listener a plugin instance made by TaskRunnable type 3 is bound with
 * (the runnable, the instance, its options); nothing shows its callbacks.
 */
public final class ActivityLifecycleDispatcher {
    public int kind;
    public Object owner;
    public Object instance;
    public Object options;
    public Object lastStats;
    public final Object statQueue = new LinkedBlockingDeque<GcStats>(60);
    public final Object listening = new AtomicBoolean(false);

    public ActivityLifecycleDispatcher() {
    }

    public ActivityLifecycleDispatcher(Object owner, Object instance, Object options, int kind) {
        this.owner = owner;
        this.instance = instance;
        this.options = options;
        this.kind = kind;
    }

    // The runtime's GC figures now, or null when the runtime keeps none.
    public static GcStats takeSnapshot() {
        String count = Debug.getRuntimeStat("art.gc.gc-count");
        if (count == null) {
            return null;
        }
        GcStats stats = new GcStats();
        stats.count = parse(count);
        stats.time = parse(Debug.getRuntimeStat("art.gc.gc-time"));
        stats.blockGcCount = parse(Debug.getRuntimeStat("art.gc.blocking-gc-count"));
        stats.blockGcTime = parse(Debug.getRuntimeStat("art.gc.blocking-gc-time"));
        stats.allocSize = parse(Debug.getRuntimeStat("art.gc.bytes-allocated"));
        stats.freeSize = parse(Debug.getRuntimeStat("art.gc.bytes-freed"));
        stats.heapSize = Runtime.getRuntime().totalMemory();
        stats.histogram = Debug.getRuntimeStat("art.gc.gc-count-rate-histogram");
        stats.blockHistogram = Debug.getRuntimeStat("art.gc.blocking-gc-count-rate-histogram");
        stats.gcTimeStamp = System.currentTimeMillis();
        return stats;
    }

    private static long parse(String value) {
        try {
            return value == null ? 0L : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public void stopListening() {
        ((LinkedBlockingDeque<?>) statQueue).clear();
        lastStats = null;
    }

    // The snapshots taken from start to end (wall clock ms), as JSON.
    public JSONArray getGcInfo(long start, long end) {
        JSONArray info = new JSONArray();
        for (Object item : (LinkedBlockingDeque<?>) statQueue) {
            GcStats stats = (GcStats) item;
            if (stats.gcTimeStamp >= start && stats.gcTimeStamp <= end) {
                info.put(stats.toJson());
            }
        }
        return info;
    }
}
