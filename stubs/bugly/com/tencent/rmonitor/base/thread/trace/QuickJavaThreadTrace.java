package com.tencent.rmonitor.base.thread.trace;

/**
 * Stands in for RMonitor's QuickJavaThreadTrace (not served): a native sampler of one thread's Java
 * stack. Its native library is not here, so g (the library loaded) stays false and no trace is
 * ever created; the native calls are never reached.
 */
public class QuickJavaThreadTrace {
    public static boolean g = false;

    public boolean a;
    public int b;
    public int c;
    public Thread d;
    public long e;
    public boolean f;

    public native long nativeCreate(long nativePeer, long threadId, boolean traceNativeStack, boolean ignoreSigPipe);

    public native void nativeStart(long handle);

    public native void nativeStop(long handle);

    public native String nativeGetStackTrace(long handle, long startTime, long endTime);
}
