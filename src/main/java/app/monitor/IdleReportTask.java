package app.monitor;

import android.os.Handler;

import com.tencent.rmonitor.base.meta.InspectUUID;

import java.util.ArrayList;

/**
 * One leak check of a destroyed activity, run on the leak watcher's handler once the main thread
 * is idle: if a garbage collection does not clear the weak reference, the object is recorded in
 * IdleReportContext.pending, where BackgroundTask 13 picks it up for inspection and report.
 */
public final class IdleReportTask implements Runnable {
    public final InspectUUID inspectUuid;
    public final Handler handler;
    public final ActivityLeakConfig config;
    public final Object callback;

    public IdleReportTask(InspectUUID inspectUuid, Handler handler, ActivityLeakConfig config, Object callback) {
        this.inspectUuid = inspectUuid;
        this.handler = handler;
        this.config = config;
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (inspectUuid.weakObj.get() == null) {
            return;
        }
        Runtime.getRuntime().gc();
        System.runFinalization();
        if (inspectUuid.weakObj.get() == null) {
            return;
        }
        synchronized (IdleReportContext.lock) {
            ArrayList<LeakRecord> records = IdleReportContext.pending;
            records.add(new LeakRecord(inspectUuid, System.currentTimeMillis()));
        }
    }
}
