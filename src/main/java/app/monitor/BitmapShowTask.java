package app.monitor;

import android.graphics.Bitmap;

import java.util.concurrent.CopyOnWriteArrayList;

import app.capture.Listener;

/**
 * Two merged roles. Built with a listener, it is the UI-thread step that shows a blurred replay
 * frame: run makes the bitmap the listener's current frame, recycling the one it replaces when
 * recyclePrevious is set. The shared instance (getInstance) collects the launch events to report.
 */
public final class BitmapShowTask implements Runnable {
    private static BitmapShowTask instance;

    public final Listener listener;
    public final Bitmap bitmap;
    public final boolean recyclePrevious;
    public final CopyOnWriteArrayList events = new CopyOnWriteArrayList();

    public BitmapShowTask(Listener listener, Bitmap bitmap, boolean recyclePrevious) {
        this.listener = listener;
        this.bitmap = bitmap;
        this.recyclePrevious = recyclePrevious;
    }

    public static synchronized BitmapShowTask getInstance() {
        if (instance == null) {
            instance = new BitmapShowTask(null, null, false);
        }
        return instance;
    }

    @Override
    public void run() {
        synchronized (listener) {
            Bitmap previous = listener.frame;
            listener.frame = bitmap;
            if (recyclePrevious && previous != null && previous != bitmap && !previous.isRecycled()) {
                previous.recycle();
            }
        }
    }
}
