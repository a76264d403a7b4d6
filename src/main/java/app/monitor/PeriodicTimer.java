package app.monitor;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import app.monitor.meta.MonitorGlobals;

/**
 * The battery monitor's clock, on the executor's looper: each message 1 takes one battery sample
 * and sends the next message 1 after periodMinutes, until the monitor's messages 1 are removed.
 */
public final class PeriodicTimer implements Handler.Callback {
    public final BatteryMonitor monitor;
    public final Handler executor;
    public final int periodMinutes;

    public PeriodicTimer(BatteryMonitor monitor, Handler executor, int periodMinutes) {
        this.monitor = monitor;
        this.executor = executor;
        this.periodMinutes = periodMinutes;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what != 1) {
            return false;
        }
        sample();
        monitor.handler.sendEmptyMessageDelayed(1, periodMinutes * 60000L);
        return true;
    }

    /**
     * Reads the last battery broadcast: the charging flag, and the level in percent as the info's
     * end level (and start level on the first sample), with one record of time, level, charging
     * and foreground. Without a broadcast nothing is taken.
     */
    public void sample() {
        Intent battery = MonitorGlobals.application.registerReceiver(null, monitor.batteryFilter);
        if (battery == null) {
            return;
        }
        int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        monitor.charging = status == BatteryManager.BATTERY_STATUS_CHARGING
                || status == BatteryManager.BATTERY_STATUS_FULL;
        float level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100.0f
                / battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        long now = System.currentTimeMillis();
        BatteryInfo info = monitor.info;
        if (info.count == 0) {
            info.startLevel = level;
            info.startTime = now;
        }
        info.endLevel = level;
        info.endTime = now;
        JSONObject record = new JSONObject();
        try {
            record.put("time", now);
            record.put("level", level);
            record.put("charging", monitor.charging);
            record.put("foreground", monitor.state == 1);
        } catch (JSONException ignored) {
        }
        info.records.put(record);
        info.count++;
    }
}
