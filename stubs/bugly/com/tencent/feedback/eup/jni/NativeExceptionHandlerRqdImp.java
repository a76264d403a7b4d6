package com.tencent.feedback.eup.jni;

import android.content.Context;

/**
 * Stands in for the Bugly SDK's NativeExceptionHandlerRqdImp (not served): the handler of native
 * crashes for one app context, one per process.
 */
public class NativeExceptionHandlerRqdImp {
    private static NativeExceptionHandlerRqdImp instance;
    public final Context context;

    private NativeExceptionHandlerRqdImp(Context context) {
        this.context = context;
    }

    public static synchronized NativeExceptionHandlerRqdImp getInstance(Context context) {
        if (instance == null) {
            instance = new NativeExceptionHandlerRqdImp(context);
        }
        return instance;
    }
}
