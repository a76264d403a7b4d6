package app.executor;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.replay.BlurState;

/**
 * Runs work on the main thread.
 */
public final class UiExecutor {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static Handler get() {
        return handler;
    }

    public static Looper getLooper() {
        return handler.getLooper();
    }

    public static void postDelayed(Runnable r, long delayMs) {
        handler.postDelayed(r, delayMs);
    }

    public static void schedule(Runnable r, long delayMs) {
        handler.postDelayed(r, delayMs);
    }

    /** Drops r if it is still waiting. */
    public static void cancel(Runnable r) {
        handler.removeCallbacks(r);
    }

    /** Attaches view to the session on the main thread: at once there, else posted. */
    public static void attach(View view, BlurState state) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            state.addView(view);
        } else {
            handler.post(() -> state.addView(view));
        }
    }
}
