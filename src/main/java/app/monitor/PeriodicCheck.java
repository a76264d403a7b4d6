package app.monitor;

import android.os.Handler;

import app.warmup.WarmUpHolder;

/**
 * The warm-up's periodic check (BackgroundTask 4), posted on handler while enabled and running.
 */
public final class PeriodicCheck {
    public final WarmUpHolder holder;
    public final Handler handler;
    public boolean enabled;
    public boolean running;

    public PeriodicCheck(WarmUpHolder holder, Handler handler) {
        this.holder = holder;
        this.handler = handler;
    }
}
