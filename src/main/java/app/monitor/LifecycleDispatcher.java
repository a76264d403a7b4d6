/*
 * Fans Android activity lifecycle callbacks out to one monitor, choosing the behaviour by the
 * integer kind fixed at construction and casting the single target to the matching type on each
 * event. The page-launch kind keeps one record per activity in the tracker's shared records map,
 * keyed by the activity's hashCode. Creation stores the start times, resume attaches a
 * window-focus listener, activity pause detaches it, and the onPause event drains the whole map
 * for reporting. The other kinds react only to onPause (network-quality flush, state report) or to
 * destroy (leak watching).
 */
package app.monitor;

import android.app.Activity;
import android.os.SystemClock;

import com.tencent.rmonitor.memory.leakdetect.ActivityLeakSolution;

import java.util.concurrent.ConcurrentHashMap;

import executor.TaskExecutor;
import focus.PageFocusListener;
import launch.PageLaunchTracker;
import app.monitor.log.MonitorLog;
import app.net.NetQualityTask;
import holders.ItemHolder;

/**
 * Kind 0 drives a NetQualityTask, 1 a MonitorPlugin (the leak watcher), 2 a LifecycleReporter, 3 a
 * PageLaunchTracker; each event ignores kinds it does not list.
 */
public final class LifecycleDispatcher extends ActivityLifecycleAdapter {
    // kind selects which kind of target this dispatcher forwards events to
    public final int kind;
    /**
     * If target does not match the type that kind implies, the cast throws ClassCastException at
     * the first event that kind handles.
     */
    public final Object target;

    public LifecycleDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Only kind 1 ignores this event; kinds 0, 2 and 3 each flush or report their data here.
     */
    @Override
    public void onPause() {
        switch (kind) {
            case 0: {
                NetQualityTask dealer = (NetQualityTask) target;
                // A null target for kind 0 is tolerated and does nothing.
                if (dealer != null) {
                    MonitorLog.logger.debug("RMonitor_net_quality", "try report or cache data for background.");
                    // While pendingBatch is still set, this event is skipped rather than queuing a
                    // second flush for the same dealer.
                    if (dealer.pendingBatch != null) {
                        MonitorLog.logger.debug("RMonitor_net_quality_dealer",
                                "try report or cache data fail for last task not finish.");
                    } else {
                        MonitorLog.logger.debug("RMonitor_net_quality_dealer",
                                "try report or cache data for ".concat("onBackground"));
                        // The task is stored in pendingBatch before it is posted with zero delay,
                        // so a pause that arrives before the task runs already sees it.
                        BackgroundTask task = new BackgroundTask(5, dealer);
                        dealer.pendingBatch = task;
                        TaskExecutor.post(task, 0L);
                    }
                }
                return;
            }
            case 2: {
                ((LifecycleReporter) target).reportState("onBackground");
                return;
            }
            case 3: {
                PageLaunchTracker tracker = (PageLaunchTracker) target;
                // The map is snapshotted and then cleared, so the copy can be handed to the posted
                // task while the tracker starts collecting new activities from an empty map.
                ConcurrentHashMap map = new ConcurrentHashMap<>((ConcurrentHashMap) tracker.records);
                ((ConcurrentHashMap) tracker.records).clear();
                // An empty snapshot is only logged; no task is posted.
                if (map.isEmpty()) {
                    MonitorLog.logger.info("PageLaunchReporter", "reportNow with empty map");
                } else {
                    TaskExecutor.post(new BackgroundTask(15, map), 0L);
                }
                return;
            }
            default:
                return;
        }
    }

    /**
     * Only the page-launch kind acts. It removes the exact listener instance stored by
     * onActivityResumed and nulls the field. A missing record, such as one drained by onPause,
     * means nothing happens, and errors reaching the view tree are logged rather than thrown.
     */
    @Override
    public void onActivityPaused(Activity activity) {
        switch (kind) {
            case 3: {
                PageLaunchInfo record = (PageLaunchInfo) ((ConcurrentHashMap) ((PageLaunchTracker) target).records)
                        .get(activity.hashCode());
                if (record != null && record.focusListener != null) {
                    try {
                        activity.getWindow().getDecorView().getViewTreeObserver()
                                .removeOnWindowFocusChangeListener(record.focusListener);
                        record.focusListener = null;
                    } catch (Throwable e) {
                        MonitorLog.logger.error("PageLaunchMonitor", "removeOnWindowFocusChangeListener", e);
                    }
                }
                return;
            }
            default:
                return;
        }
    }

    @Override
    public void onActivityCreated(Activity activity) {
        switch (kind) {
            case 3: {
                Integer key = activity.hashCode();
                PageLaunchTracker tracker = (PageLaunchTracker) target;
                if (((ConcurrentHashMap) tracker.records).contains(key)) {
                    ((ConcurrentHashMap) tracker.records).remove(key);
                }
                // The record carries the hashCode and class name, and put overwrites any record
                // already held under this key.
                PageLaunchInfo record = new PageLaunchInfo(activity.hashCode(), activity.getClass().getName());
                // uptimeMillis is monotonic (not counting deep sleep) and ignores wall-clock
                // changes; currentTimeMillis records the wall-clock start.
                record.startUptime = SystemClock.uptimeMillis();
                record.startTime = System.currentTimeMillis();
                ((ConcurrentHashMap) tracker.records).put(key, record);
                return;
            }
            default:
                return;
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        switch (kind) {
            case 1: {
                // Both ActivityLeakSolution helpers run before the watcher sees the activity. A
                // failure in watch is logged, so the destroy callback does not throw from that
                // call.
                ItemHolder watcher = (MonitorPlugin) target;
                ActivityLeakSolution.fixInputMethodManagerLeak(activity);
                ActivityLeakSolution.fixAudioManagerLeak(activity);
                try {
                    ((IdleReportContext) watcher.delegate).watch(activity);
                } catch (Exception e) {
                    MonitorLog.logger.exception("RMonitor_MemoryLeak_BaseActivityWatcher", e);
                }
                return;
            }
            default:
                return;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // A new PageFocusListener bound to the tracker and this hashCode is stored on the record
        // before registration, so that onActivityPaused can remove the same instance. An activity
        // whose record was drained by an earlier onPause gets no listener.
        switch (kind) {
            case 3: {
                PageLaunchTracker tracker = (PageLaunchTracker) target;
                try {
                    int hashCode = activity.hashCode();
                    PageLaunchInfo record = (PageLaunchInfo) ((ConcurrentHashMap) tracker.records).get(hashCode);
                    if (record != null) {
                        PageFocusListener listener = record.focusListener = new PageFocusListener(tracker, hashCode);
                        activity.getWindow().getDecorView().getViewTreeObserver().addOnWindowFocusChangeListener(listener);
                    }
                } catch (Throwable e) {
                    MonitorLog.logger.error("PageLaunchMonitor", "addOnWindowFocusChangeListener", e);
                }
                return;
            }
            default:
                return;
        }
    }
}
