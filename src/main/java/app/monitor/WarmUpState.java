package app.monitor;

import android.content.Context;
import android.os.Handler;

/**
 * The warm-up scheduler: how it waits (a fixed delay, or until the device is idle), the delay, the
 * handler its work messages go to, and the idle receiver once one is registered.
 */
public final class WarmUpState {
    /** DELAY schedules each event after delayMillis; IDLE waits for the screen to be off, IDLE_CHARGING also for power. */
    public enum Mode {
        DELAY,
        IDLE,
        IDLE_CHARGING
    }

    public final Mode mode;
    public final long delayMillis;
    public final Handler handler;
    public final Context context;
    public IdleReceiverRegistrar idleReceiver;

    public WarmUpState(Context context, Handler handler, Mode mode, long delayMillis) {
        this.context = context;
        this.handler = handler;
        this.mode = mode;
        this.delayMillis = delayMillis;
    }
}
