package app.monitor;

import android.content.Context;

import com.tencent.bugly.crashreport.biz.UserInfoBean;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The session's user-info records: each launch or session event is recorded with its time, and
 * the records are reported at most once per minInterval.
 */
public final class ActivityCallbacks extends PeriodicWorker {
    public long minInterval;
    public Context context;
    public long lastReportTime;
    public final ArrayList<long[]> records = new ArrayList<>();
    public final UserInfoStore store = new UserInfoStore();

    // Records an event of the given type now; save reports it at once.
    public synchronized void recordLaunch(int type, boolean save) {
        records.add(new long[]{type, System.currentTimeMillis()});
        if (save) {
            report();
        }
    }

    // Reports the records held, unless the last report is less than minInterval ago.
    public synchronized void report() {
        long now = System.currentTimeMillis();
        if (records.isEmpty() || now - lastReportTime < minInterval) {
            return;
        }
        for (long[] record : records) {
            RLog.info("[UserInfo] type %d at %d", record[0], record[1]);
        }
        records.clear();
        lastReportTime = now;
    }

    // Saves one user-info record to the store; replace moves one already held to the end.
    public void saveUserInfo(UserInfoBean bean, boolean replace) {
        store.saveUserInfos(Collections.singletonList(bean), replace);
    }

    public void notifyEvent(int type) {
        recordLaunch(type, false);
    }

    @Override
    public void work() {
        report();
    }
}
