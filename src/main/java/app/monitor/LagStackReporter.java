package app.monitor;

import com.tencent.rmonitor.looper.MonitorInfo;

import executor.TaskExecutor;

/**
 * The lag listener that hands each lag with its stacks to the looper_stack report job
 * (BackgroundTask 12) on the monitor's worker thread.
 */
public final class LagStackReporter implements LagListener {
    @Override
    public void report(MonitorInfo info) {
        TaskExecutor.post(new BackgroundTask(12, info), 0L);
    }
}
