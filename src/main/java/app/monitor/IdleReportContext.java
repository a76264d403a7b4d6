package app.monitor;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rmonitor.base.meta.InspectUUID;

import java.util.ArrayList;

/**
 * The activity leak watcher (the delegate of app.monitor.MonitorPlugin): the handler its checks run
 * on, the leak settings and the callback those checks report to. watch marks a destroyed activity
 * for checking: it gets a uuid and is held weakly, and once the main thread is next idle an
 * IdleReportPoster posts the check onto the handler. Objects the check finds still alive wait in
 * pending (guarded by lock) for BackgroundTask 13.
 */
public final class IdleReportContext {
    public static final Object lock = new Object();
    public static final ArrayList<LeakRecord> pending = new ArrayList<>();
    public Handler handler;
    public ActivityLeakConfig config;
    public Object callback;

    public void watch(Activity activity) {
        InspectUUID inspectUuid = new InspectUUID(activity);
        Looper.getMainLooper().getQueue().addIdleHandler(new IdleReportPoster(this, inspectUuid));
    }
}
