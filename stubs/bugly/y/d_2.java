// Stand-in for the Bugly monitoring SDK (not served here): its entry point. Init keeps the
// settings, records under the app's files directory ("bugly") and catches uncaught exceptions.
package y;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.io.File;

import R5.a_2;
import U5.U0_2;
import U5.e5_2;

public final class d_2 {
    public static a_2 config;
    private static HandlerThread thread;

    /**
     * Starts the SDK; false when its record directory cannot be made. A later start takes its
     * settings and directory; the uncaught-exception handler is set once.
     */
    public static synchronized boolean D(Context context, a_2 builder) {
        File dir = new File(context.getFilesDir(), "bugly");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        config = builder;
        if (U0_2.instance == null) {
            U0_2.instance = new U0_2(Thread.getDefaultUncaughtExceptionHandler());
            Thread.setDefaultUncaughtExceptionHandler(U0_2.instance);
        }
        U0_2.instance.dir = dir;
        e5_2.a = true;
        if (builder.f != null) {
            e5_2.w(context, builder.f);
        }
        return true;
    }

    /** The test crash, thrown on the calling thread: 100 a Java crash, 101 the native one. */
    public static void S(int type) {
        if (type == 101) {
            throw new Error("Test native crash (101): there is no native crash handler here");
        }
        throw new RuntimeException("Test Java crash (" + type + ")");
    }

    /** The SDK's own looper, on a thread started on first use. */
    public static synchronized Looper w() {
        if (thread == null) {
            thread = new HandlerThread("bugly");
            thread.start();
        }
        return thread.getLooper();
    }

    public static void c(Runnable task, long delayMillis, Handler handler) {
        handler.postDelayed(task, delayMillis);
    }
}
