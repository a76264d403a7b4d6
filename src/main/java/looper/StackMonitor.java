package looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import app.monitor.log.MonitorLog;

import com.tencent.rmonitor.looper.meta.StackQueue;

/**
 * The looper's stack sampler as the lag report sees it.
 */
public final class StackMonitor {
    /** Stack queues handed back for reuse, and those dropped from the map when it grew too big. */
    public final AtomicInteger recycledCount = new AtomicInteger();
    public final AtomicInteger removedCount = new AtomicInteger();
    /** The stack queue of each sampled message, by its start time. */
    public final ConcurrentHashMap<Long, StackQueue> stackQueueMap = new ConcurrentHashMap<>();

    /** Logs the queue counts after a recycle. */
    public void update() {
        MonitorLog.logger.debug("RMonitor_looper_StackMonitor", "recycled " + recycledCount.get()
                + ", removed " + removedCount.get() + ", queued " + stackQueueMap.size());
    }

    /** A lag's full stack: the sampled call paths, in order, under "stacks". */
    public static JSONObject buildFullStack(StackMonitor owner, List<?> paths) throws JSONException {
        JSONArray stacks = new JSONArray();
        for (Object path : paths) {
            stacks.put(String.valueOf(path));
        }
        return new JSONObject().put("stacks", stacks);
    }
}
