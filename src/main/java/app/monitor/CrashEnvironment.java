package app.monitor;

import android.content.Context;

/**
 * The crash reporter's environment: the package it was set up for, taken from the first context it
 * is given ("" before that).
 */
public final class CrashEnvironment {
    private static final CrashEnvironment instance = new CrashEnvironment();
    public String packageName = "";

    public static synchronized CrashEnvironment getInstance(Context context) {
        if (context != null && instance.packageName.isEmpty()) {
            instance.packageName = context.getPackageName();
        }
        return instance;
    }

    public static CrashEnvironment getConfig() {
        return instance;
    }
}
