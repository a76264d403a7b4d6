package com.tencent.bugly.crashreport.crash.jni;

import com.tencent.bugly.crashreport.common.strategy.StrategyBean;

import java.io.File;
import java.lang.reflect.Method;

/**
 * Stands in for the Bugly SDK's NativeCrashHandler (not served): getProperties reads a system
 * property (an unreadable one gives ""); the switches the crash reporter sets (ANR trace capture,
 * the user's choice, the stage, the Java switch of the last strategy) are kept; empty files are
 * removed from the native record folder once one is set.
 */
public class NativeCrashHandler {
    private static final NativeCrashHandler instance = new NativeCrashHandler();
    public boolean catchAnrTrace;
    public boolean userOpened;
    public String stage;
    public boolean javaCrashEnabled;
    public File recordDir;

    public synchronized void enableCatchAnrTrace() {
        catchAnrTrace = true;
    }

    public synchronized void disableCatchAnrTrace() {
        catchAnrTrace = false;
    }

    public synchronized void setUserOpened(boolean opened) {
        userOpened = opened;
    }

    public synchronized void setStage(String stage) {
        this.stage = stage;
    }

    public synchronized void onStrategyChanged(StrategyBean strategy) {
        javaCrashEnabled = strategy.b;
    }

    public void removeEmptyNativeRecordFiles() {
        File[] files = recordDir == null ? null : recordDir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.length() == 0) {
                    file.delete();
                }
            }
        }
    }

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
