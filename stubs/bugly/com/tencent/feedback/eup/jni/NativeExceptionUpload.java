package com.tencent.feedback.eup.jni;

/**
 * Stands in for the Bugly SDK's NativeExceptionUpload (not served): keeps the handler native
 * crashes are handed to.
 */
public class NativeExceptionUpload {
    public static NativeExceptionHandlerRqdImp mHandler;

    public static void setmHandler(NativeExceptionHandlerRqdImp handler) {
        mHandler = handler;
    }
}
