package com.tencent.rmonitor.base.thread.suspend;

/**
 * Stands in for RMonitor's ThreadSuspend (not served): the native helper that maps a thread's
 * native peer to its kernel thread id. Its native library is not here, so a (ready) stays false.
 */
public class ThreadSuspend {
    private static final ThreadSuspend INSTANCE = new ThreadSuspend();

    public boolean a = false;

    public static ThreadSuspend b() {
        return INSTANCE;
    }

    public native long nativeGetThreadId(long nativePeer);
}
