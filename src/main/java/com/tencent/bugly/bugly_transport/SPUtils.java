package com.tencent.bugly.bugly_transport;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The transport's preferences file, named by BuglyTransport.SPFName(); null without a context.
 */
public class SPUtils
{
    public static SharedPreferences getSharedPreferences(Context _ctx) {
        if (_ctx == null) {
            return null;
        }
        return _ctx.getSharedPreferences(BuglyTransport.SPFName(), Context.MODE_PRIVATE);
    }
}
