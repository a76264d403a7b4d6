package focus;

import android.os.SystemClock;
import android.view.ViewTreeObserver;

import app.monitor.PageLaunchInfo;
import launch.PageLaunchTracker;

/**
 * Ends a page's launch when its window first gains focus: sets the end time and the cost from the
 * start. Later focus changes leave the record as it is.
 */
public final class PageFocusListener implements ViewTreeObserver.OnWindowFocusChangeListener {
    public final PageLaunchTracker tracker;
    public final int hashCode;

    public PageFocusListener(PageLaunchTracker tracker, int hashCode) {
        this.tracker = tracker;
        this.hashCode = hashCode;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        PageLaunchInfo record = tracker.records.get(hashCode);
        if (hasFocus && record != null && record.endTime == 0L) {
            record.cost = SystemClock.uptimeMillis() - record.startUptime;
            record.endTime = System.currentTimeMillis();
        }
    }
}
