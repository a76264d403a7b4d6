package app.capture;

import android.graphics.Bitmap;

/**
 * The callback a replay session hands each shown frame to; kind 7 is ReplayManager's draw
 * callback, with the manager as target. frame is the frame shown last (BitmapShowTask).
 */
public final class Listener {
    public final int kind;
    public final Object target;
    public Bitmap frame;

    public Listener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
