package app.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;

import java.util.ArrayList;

import app.monitor.log.MonitorLog;

/**
 * Holds the warm-up events queued until the device is idle (screen off, and for IDLE_CHARGING also
 * on power). Screen and power broadcasts call update: once idle, each queued event's message is sent
 * to the handler after the delay; when the device is in use again, messages not yet delivered are
 * taken back and their events wait for the next idle time.
 */
public final class IdleReceiverRegistrar extends BroadcastReceiver {
    private final Handler handler;
    private final WarmUpState.Mode mode;
    private final long delayMillis;
    private final ArrayList<WarmUpEvent> pending = new ArrayList<>();
    private final ArrayList<WarmUpEvent> scheduled = new ArrayList<>();
    private boolean idle;

    public IdleReceiverRegistrar(Context context, Handler handler, WarmUpState.Mode mode, long delayMillis) {
        this.handler = handler;
        this.mode = mode;
        this.delayMillis = delayMillis;
    }

    public synchronized void queue(WarmUpEvent event) {
        if (idle) {
            schedule(event);
        } else if (!pending.contains(event)) {
            pending.add(event);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        update(context);
    }

    /** Reads the screen and power state now and schedules or takes back the queued events. */
    public synchronized void update(Context context) {
        PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean screenOn = power == null || power.isInteractive();
        boolean nowIdle = !screenOn && (mode != WarmUpState.Mode.IDLE_CHARGING || isCharging(context));
        if (nowIdle == idle) {
            return;
        }
        idle = nowIdle;
        MonitorLog.logger.debug("RMonitor_warmup", "idle " + nowIdle);
        if (nowIdle) {
            for (WarmUpEvent event : pending) {
                schedule(event);
            }
            pending.clear();
        } else {
            for (WarmUpEvent event : scheduled) {
                int what = what(event);
                if (handler.hasMessages(what)) {
                    handler.removeMessages(what);
                    pending.add(event);
                }
            }
            scheduled.clear();
        }
    }

    private void schedule(WarmUpEvent event) {
        scheduled.add(event);
        handler.sendMessageDelayed(Message.obtain(handler, what(event), new CancellationSignal()), delayMillis);
    }

    // The same message codes as the delay mode: 1 warm-up, 3 clean-up, 2 request consuming.
    private static int what(WarmUpEvent event) {
        switch (event) {
            case WarmUp:
                return 1;
            case CleanUp:
                return 3;
            default:
                return 2;
        }
    }

    private static boolean isCharging(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return battery != null && battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
    }
}
