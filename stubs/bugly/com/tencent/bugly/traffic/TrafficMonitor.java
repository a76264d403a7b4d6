package com.tencent.bugly.traffic;

import android.net.TrafficStats;
import android.os.Process;

/**
 * Stands in for the Bugly SDK's TrafficMonitor (not served): counts this app's network bytes
 * (TrafficStats for its uid) from a start (o) to a stop (p); d says whether the traffic plugin has
 * it on.
 */
public class TrafficMonitor {
    public boolean d;
    public boolean running;
    public long startRx;
    public long startTx;
    public long rxBytes;
    public long txBytes;

    /** Starts counting from the app's current totals; a start while counting does nothing. */
    public void o() {
        if (running) {
            return;
        }
        running = true;
        startRx = TrafficStats.getUidRxBytes(Process.myUid());
        startTx = TrafficStats.getUidTxBytes(Process.myUid());
    }

    /** Stops counting; with keep, the bytes since the start are added to rxBytes and txBytes. */
    public void p(boolean keep) {
        if (!running) {
            return;
        }
        running = false;
        if (keep) {
            rxBytes += TrafficStats.getUidRxBytes(Process.myUid()) - startRx;
            txBytes += TrafficStats.getUidTxBytes(Process.myUid()) - startTx;
        }
    }
}
