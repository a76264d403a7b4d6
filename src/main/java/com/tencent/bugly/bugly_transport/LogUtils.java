package com.tencent.bugly.bugly_transport;

import android.util.Log;

/**
 * The transport's log lines, written to the Android log under the caller's tag.
 */
public class LogUtils
{
    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
