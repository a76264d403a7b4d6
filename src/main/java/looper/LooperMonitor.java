package looper;

import com.tencent.rmonitor.looper.MonitorInfo;

import app.monitor.LagListener;

/**
 * A lag monitor of one looper's thread (monitoredThread) with its lag settings (lagConfig): a
 * subclass is started with startMonitor, given the listener its collected lags go to, and told of
 * each message's trace start and end; a message over the lag threshold is handed to handleLag.
 */
public abstract class LooperMonitor {
    public LagConfig lagConfig = new LagConfig();
    public Thread monitoredThread;

    public abstract boolean startMonitor(LagListener lagListener);

    public abstract void onStartTrace(MonitorInfo info);

    public abstract void onMonitorEvent(MonitorInfo info, long cpuDuration, long totalDuration);

    public abstract void onStopTrace();

    public abstract void onReset();

    /** A lag found by a subclass; nothing in the project shows more work for it here. */
    public void handleLag(MonitorInfo info) {
    }
}
