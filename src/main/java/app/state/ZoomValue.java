package app.state;

import app.core.ZoomStateHolder;

/**
 * One zoom state: its ratio.
 */
public final class ZoomValue {
    public float ratio;

    /** The holder's state as it is now; callers take it under the holder's lock. */
    public static ZoomValue snapshot(ZoomStateHolder holder) {
        ZoomValue value = new ZoomValue();
        value.ratio = holder.ratio;
        return value;
    }
}
