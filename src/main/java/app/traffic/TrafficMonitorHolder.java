package app.traffic;

import com.tencent.bugly.traffic.TrafficMonitor;

/**
 * The one traffic monitor the traffic plugin starts and stops.
 */
public final class TrafficMonitorHolder {
    public static final TrafficMonitor monitor = new TrafficMonitor();
}
