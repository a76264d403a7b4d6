package app.monitor;

import android.os.Debug;

import app.inspect.InspectResult;
import app.monitor.log.MonitorLog;
import app.tasks.PathUtil;

import java.io.File;

/**
 * Inspects a leaked object: with dumping allowed, the heap is dumped to a file named after it
 * under the monitor's root, and the inspection succeeds when the dump is written; without, it
 * succeeds with no dump.
 */
public final class LeakInspector {
    public static InspectResult inspect(String objectDesc, String suffix, boolean allowDump, IdleConfig heapInfo,
            boolean keepDump, int flags) {
        InspectResult result = new InspectResult();
        if (!allowDump) {
            result.success = true;
            return result;
        }
        File file = new File(PathUtil.getRootDir(), suffix + ".hprof");
        try {
            file.getParentFile().mkdirs();
            Debug.dumpHprofData(file.getAbsolutePath());
            result.success = file.exists();
            result.dumpPath = file.getAbsolutePath();
        } catch (Throwable t) {
            MonitorLog.logger.error("RMonitor_MemoryLeak_LeakInspector", "dump " + objectDesc + " fail.", t);
        }
        return result;
    }
}
