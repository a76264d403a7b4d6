package com.tencent.bugly.crashreport.crash.jni;

import java.lang.reflect.Method;

/**
 * Stands in for the Bugly SDK's NativeCrashHandler (not served); only getProperties, which reads
 * a system property, is used here. An unreadable property gives "".
 */
public class NativeCrashHandler {
    private static final NativeCrashHandler instance = new NativeCrashHandler();

    public static NativeCrashHandler getInstance() {
        return instance;
    }

    public String getProperties(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            String value = (String) get.invoke(null, key);
            return value == null ? "" : value;
        } catch (Throwable t) {
            return "";
        }
    }
}
