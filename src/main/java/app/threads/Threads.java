package app.threads;

import android.os.Looper;

/**
 * Which thread the caller is on.
 */
public final class Threads {
    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
