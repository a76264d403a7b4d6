/*
 * Watches frame timing for resumed activities. On resume it records the activity under its
 * hashCode and attaches itself as a frame-metrics listener delivered on the given handler. On stop
 * or destroy it drops the entry and detaches. Each frame copies three timings into one reused
 * FrameMetricsData and forwards it to the callback. Capture happens only while enabled is true,
 * which starts false. Listener errors are logged, not thrown.
 */
package app.monitor;

import android.app.Activity;
import android.os.Handler;
import android.view.FrameMetrics;
import android.view.Window;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import app.monitor.log.MonitorLog;

public final class FrameMetricsWatcher extends ActivityLifecycleAdapter
        implements Window.OnFrameMetricsAvailableListener {

    /**
     * Maps Integer activity hashCode to a WeakReference of the activity; a key here means the
     * listener was attached for that activity.
     */
    public final HashMap watchedActivities = new HashMap();
    public final FrameMetricsData metrics;
    public final Handler handler;
    public final FrameCallback callback;
    public boolean enabled;

    public FrameMetricsWatcher(FrameCallback callback, Handler handler) {
        this.metrics = new FrameMetricsData();
        this.callback = callback;
        this.enabled = false;
        this.handler = handler;
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        // An activity is detached only if it had been recorded, so stopping or destroying an
        // activity that was never resumed does nothing.
        if (activity == null || watchedActivities.isEmpty()) {
            return;
        }
        int hash = activity.hashCode();
        if (watchedActivities.remove(Integer.valueOf(hash)) == null) {
            return;
        }
        try {
            activity.getWindow().removeOnFrameMetricsAvailableListener(this);
        } catch (Throwable t) {
            MonitorLog.logger.error("RMonitor_FrameMetricsWatcher", "removeListenerInner", t);
        }
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        if (activity == null || watchedActivities.isEmpty()) {
            return;
        }
        int hash = activity.hashCode();
        if (watchedActivities.remove(Integer.valueOf(hash)) == null) {
            return;
        }
        try {
            activity.getWindow().removeOnFrameMetricsAvailableListener(this);
        } catch (Throwable t) {
            MonitorLog.logger.error("RMonitor_FrameMetricsWatcher", "removeListenerInner", t);
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        addListener(activity);
    }

    public final void addListener(Activity activity) {
        if (activity == null) {
            return;
        }
        int hash = activity.hashCode();
        // The int key is boxed to Integer, matching the key used by put. A second resume of the
        // same activity finds its entry and returns, so the listener is not attached twice.
        WeakReference existing = (WeakReference) watchedActivities.get(hash);
        if (existing != null) {
            return;
        }
        WeakReference ref = new WeakReference(activity);
        // The entry is stored before the listener is attached, so it stays even when attaching
        // throws and is only logged.
        watchedActivities.put(Integer.valueOf(hash), ref);
        try {
            activity.getWindow().addOnFrameMetricsAvailableListener(this, handler);
        } catch (Throwable t) {
            MonitorLog.logger.error("RMonitor_FrameMetricsWatcher", "addListener", t);
        }
    }

    @Override
    public final void onFrameMetricsAvailable(Window window, FrameMetrics frameMetrics, int dropCount) {
        FrameMetricsData metrics = this.metrics;
        if (MonitorLog.debugEnabled && dropCount > 0) {
            MonitorLog.logger.verbose("RMonitor_FrameMetricsWatcher", "onFrameMetricsAvailable dropCount: " + String.valueOf(dropCount));
        }
        // Dropped frames are logged even while disabled; frame timings are captured only when
        // enabled is true.
        if (!enabled || frameMetrics == null) {
            return;
        }
        try {
            // Every frame overwrites this single shared object. hasData is set before the reads,
            // so it stays true even if a getMetric call throws.
            metrics.hasData = true;
            metrics.intendedVsyncTimestamp = frameMetrics.getMetric(FrameMetrics.INTENDED_VSYNC_TIMESTAMP);
            metrics.vsyncTimestamp = frameMetrics.getMetric(FrameMetrics.VSYNC_TIMESTAMP);
            metrics.totalDuration = frameMetrics.getMetric(FrameMetrics.TOTAL_DURATION);
        } catch (Throwable t) {
        }
        FrameCallback cb = this.callback;
        // The callback has its own enabled flag; data is captured here even when the callback will
        // not receive it.
        if (cb == null || !cb.enabled) {
            return;
        }
        FrameMetricsData data = this.metrics;
        if (data != null) {
            cb.onFrameData(data);
        }
    }
}
