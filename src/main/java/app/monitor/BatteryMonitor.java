/*
 * Splits wall-clock time since construction into foreground and background buckets for battery
 * reporting. The constructor fills a BatteryInfo record with process, package, device, version and
 * custom data. It reads a "battery_metric" threshold, raising values below 1 to 1, and registers
 * with MonitorHooks. It then seeds the current state from MonitorHooks.foreground. Each onResume
 * or onPause charges the interval since the previous switch to the state that was active, then
 * records the new state. The activity-level callbacks do nothing.
 */
package app.monitor;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;


import org.json.JSONArray;
import org.json.JSONObject;

import device.DeviceInfo;
import app.crash.CrashDiagnosticUtil;
import app.executor.UiExecutor;
import app.monitor.meta.MonitorGlobals;
import app.hooks.MonitorHooks;
import app.lifecycle.LifecycleCallbacks;
import pool.ObjectPool;
import report.MetricReporter;

/**
 * Splits wall-clock time into foreground and background buckets, switching on MonitorHooks
 * callbacks. State 1 is foreground and 2 is background.
 */
public final class BatteryMonitor implements LifecycleCallbacks {

    /**
     * Shared by all instances: 1 from the static initializer, then overwritten by each constructor
     * with the clamped threshold.
     */
    public static int batteryMetric;
    public final IntentFilter batteryFilter;
    public BatteryManager batteryManager;
    public long backgroundTime;
    public boolean charging;
    public final BatteryInfo info;
    /**
     * Wall-clock millis of the last state switch; accumulateTime charges the time from here to its
     * argument.
     */
    public long lastTimestamp;
    public final PeriodicTimer timer;
    public long totalTime;
    public int state;
    public long foregroundTime;
    public final ObjectPool wakeLockPool;
    public MetricReporter reporter;
    // Whether message 1 (the next battery sample) has been sent to handler.
    public boolean running;
    /**
     * Messages sent here are handled by timer on the thread that owns timer.executor's looper.
     */
    public final Handler handler;

    static {
        batteryMetric = 1;
    }
    public BatteryMonitor() {
        batteryManager = null;
        backgroundTime = 0L;
        totalTime = 0L;
        foregroundTime = 0L;
        BatteryInfo info = new BatteryInfo();
        info.deviceId = "";
        info.packageName = "";
        info.processName = "";
        info.appVersion = "";
        info.records = new JSONArray();
        info.extraInfo = new JSONObject();
        info.count = 0;
        info.metricLevel = 5;
        info.startLevel = 0.0f;
        info.endLevel = 0.0f;
        info.startTime = 0L;
        info.endTime = 0L;
        this.info = info;
        this.wakeLockPool = new ObjectPool(9);
        reporter = null;
        this.timer = new PeriodicTimer(this, UiExecutor.get(), 3);
        this.handler = new Handler(timer.executor.getLooper(), timer);
        this.batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // A threshold of 0 or below becomes 1, so 0 or -3 give 1 while 5 stays 5; the cast
        // requires the registry entry to be a MonitorItem.
        int metric = ((MonitorItem) ModuleRegistryHolder.registry.getItem("battery_metric")).thresholdValue;
        if (metric <= 0) {
            metric = 1;
        }
        BatteryMonitor.batteryMetric = metric;
        MonitorHooks.register(this);
        // State is taken from MonitorHooks.foreground right after registering, so the first
        // interval is charged to whichever side the app is on now.
        if (MonitorHooks.foreground) {
            this.state = 1;
        } else {
            this.state = 2;
        }
        // Starts the first interval here, so time before construction is never counted.
        this.lastTimestamp = System.currentTimeMillis();
        info.processName = CrashDiagnosticUtil.getCurrentProcessName();
        info.packageName = MonitorGlobals.application.getPackageName();
        info.deviceId = DeviceInfo.getDeviceId();
        // Replaces the default metricLevel of 5 with the clamped threshold.
        info.metricLevel = BatteryMonitor.batteryMetric;
        info.count = 0;
        info.appVersion = ErrorCallback.getInstance().getAppVersion();
        info.extraInfo = MonitorUtils.getInstance().toUserCustomJson();
    }

    @Override
    public final void onResume() {
        long timestamp = System.currentTimeMillis();
        // Time is charged before state changes, so the interval that just ended goes to the
        // previous state; swapping the two lines would credit it to foreground.
        accumulateTime(timestamp);
        state = 1;
    }

    @Override
    public final void onPause() {
        long timestamp = System.currentTimeMillis();
        // Same order as onResume: the interval that just ended is charged to the previous state,
        // then the state becomes background.
        accumulateTime(timestamp);
        state = 2;
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }

    @Override
    public final void onActivityCreated(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity) {
    }

    /**
     * Adds the time since the last switch to the current state's bucket and to totalTime. Any
     * state other than 2 counts as foreground. Example: foreground for 100 ms, then 50 ms more
     * gives foregroundTime 100 then 150, and totalTime 100 then 150.
     */
    public void accumulateTime(long timestamp) {
        if (state != 2) {
            foregroundTime = (timestamp - lastTimestamp) + foregroundTime;
            totalTime += timestamp - lastTimestamp;
        } else {
            backgroundTime = (timestamp - lastTimestamp) + backgroundTime;
            totalTime += timestamp - lastTimestamp;
        }
        lastTimestamp = timestamp;
    }
}
