package app.monitor;

import com.tencent.rmonitor.looper.MonitorInfo;

/**
 * Given to a looper monitor's startMonitor: hears of each lag whose stacks were collected.
 */
public interface LagListener {
    void report(MonitorInfo info);
}
