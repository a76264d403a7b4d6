package com.tencent.bugly.bugly_transport;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Where the daily report limits are kept: the transport's preferences file, set up by
 * BuglyTransport.InitWithOption before the native side starts.
 */
public class BuglyDailyReportLimitStorage
{
    private static SharedPreferences storage;

    public static void InitBuglyDailyReportLimitStorage(Context _ctx) {
        storage = SPUtils.getSharedPreferences(_ctx);
    }
}
