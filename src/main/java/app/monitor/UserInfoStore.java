package app.monitor;

import com.tencent.bugly.crashreport.biz.UserInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The user-info records kept for upload. Saving a record already held keeps one copy of it; with
 * replace set it moves to the end, as the most recently saved.
 */
public final class UserInfoStore {
    public final ArrayList<UserInfoBean> saved = new ArrayList<>();

    public synchronized void saveUserInfos(List<UserInfoBean> beans, boolean replace) {
        for (UserInfoBean bean : beans) {
            if (saved.contains(bean)) {
                if (!replace) {
                    continue;
                }
                saved.remove(bean);
            }
            saved.add(bean);
        }
    }
}
