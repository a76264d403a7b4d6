package com.tencent.rmonitor.fd;

/**
 * Stands in for the RMonitor SDK's FdLeakMonitor (not served), whose native side watches file
 * descriptors; here it keeps whether leak detection is on for this run.
 */
public class FdLeakMonitor {
    public static volatile boolean leakDetectThisTime = true;

    public static void nEnableLeakDetectThisTime(boolean enable) {
        leakDetectThisTime = enable;
    }
}
