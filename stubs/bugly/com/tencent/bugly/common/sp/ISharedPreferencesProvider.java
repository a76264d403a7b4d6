package com.tencent.bugly.common.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stands in for the Bugly SDK's ISharedPreferencesProvider (not served): what hands the monitor
 * its preferences files, by name, in one process or shared between processes.
 */
public interface ISharedPreferencesProvider {
    SharedPreferences getSharedPreferences(Context context, String name, boolean multiProcess);
}
