/*
 * Exercises several monitor parts in isolation under Robolectric: net-quality batching into queued
 * reports, battery time accounting, a composite tracker's forwarding, and lag reports built from a
 * thread trace. Each test sets the public fields it needs directly instead of going through
 * configuration. Results are read from shared queues or from collected lists.
 */
package app.monitor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import app.monitor.meta.MonitorGlobals;
import app.net.NetQualityTask;
import app.report.Report;
import app.report.queue.ReportDispatcher;
import app.report.queue.SequencedTask;

import com.tencent.rmonitor.base.thread.trace.QuickJavaThreadTrace;
import com.tencent.rmonitor.looper.MonitorInfo;

import events.TrackerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MonitorTasksTest {

    @Test
    public void netQualityReportsEachCarryOnlyTheirOwnBatch() throws Exception {
        NetQualityTask task = new NetQualityTask();
        ((NetQualityConfig) task.config).batchSize = 2;
        ((NetQualityConfig) task.config).flushThreshold = 2;
        for (int i = 0; i < 4; i++) ((ConcurrentLinkedQueue<Object>) task.queue).add(new NetItem());
        // The dispatcher's queue is static and shared, so it is emptied first to count only this
        // run's reports.
        ReportDispatcher.taskQueue.clear();
        // One run must flush all four items as two reports of two each, not a second report that
        // repeats the first batch.
        new BackgroundTask(5, task).run();
        List<Integer> sizes = new ArrayList<>();
        for (SequencedTask queued : ReportDispatcher.taskQueue) {
            sizes.add(((Report) queued.report).params.getJSONObject("Body").getJSONArray("items").length());
        }
        assertEquals(List.of(2, 2), sizes);
    }

    @Test
    public void batteryTotalTimeCountsEachIntervalOnce() {
        MonitorGlobals.application = RuntimeEnvironment.getApplication();
        ModuleRegistryHolder.registry.items.put("battery_metric", new MonitorItem("battery_metric"));
        BatteryMonitor monitor = new BatteryMonitor();
        monitor.state = 1;
        monitor.lastTimestamp = 0L;
        monitor.accumulateTime(100L);
        monitor.state = 2;
        monitor.accumulateTime(150L);
        monitor.state = 1;
        monitor.accumulateTime(200L);
        // 200 is the whole span from 0 to 200: the intervals 100, 50 and 50 are each added once,
        // whichever state the monitor was in.
        assertEquals(200L, monitor.totalTime);
    }

    @Test
    public void compositeForwardsToPlainSamplersAndListeners() {
        List<String> calls = new ArrayList<>();
        ArrayList<Object> children = new ArrayList<>();
        children.add((ProcessSampler) id -> calls.add("sample " + id));
        children.add((TrackerListener) (id, data) -> calls.add("update " + id));
        // The children are plain lambdas, so each answers only the one call its interface
        // declares.
        CompositeTracker tracker = new CompositeTracker(children);
        tracker.onSample(1);
        tracker.onUpdate(2, null);
        // start adds nothing to calls, so the list must hold just the sample and the update, in
        // that order.
        tracker.start();
        assertEquals(List.of("sample 1", "update 2"), calls);
    }

    @Test
    public void lagReportCarriesTheNativeStack() throws Exception {
        LooperStackTracer tracer = new LooperStackTracer();
        tracer.lagConfig.lagThreshold = 100L;
        tracer.handler = new Handler(Looper.getMainLooper());
        List<MonitorInfo> reported = new ArrayList<>();
        tracer.lagListener = reported::add;
        // Each stack-trace request takes the next answer from the front of this list.
        List<String> traces = new ArrayList<>(List.of("10%1%2000%5%a.B.run()#libc.so!read"));
        traces.add(null);
        // Both native methods are overridden, so no native library is reached.
        QuickJavaThreadTrace trace = new QuickJavaThreadTrace() {
            @Override
            public void nativeStop(long handle) {
            }

            @Override
            public String nativeGetStackTrace(long handle, long startTime, long endTime) {
                return traces.remove(0);
            }
        };
        trace.f = true;
        trace.a = true;
        trace.d = Thread.currentThread();
        tracer.threadTrace = trace;
        // The second lag gets no trace back.
        tracer.onMonitorEvent(new MonitorInfo(), 50L, 500L);
        tracer.onMonitorEvent(new MonitorInfo(), 50L, 500L);
        // Lag reports go through the main looper's handler, so the looper is idled before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // The text after '#' in the trace ends up as the native stack.
        assertEquals("libc.so!read", reported.get(0).getFullStack().getString("native_stack"));
        assertEquals(0, reported.get(1).getFullStack().getJSONArray("stacks").length());
    }
}
