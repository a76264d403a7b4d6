/*
 * Samples the stack of a monitored looper thread through a native thread tracer and turns the
 * samples into lag reports. startMonitor builds the tracer once for monitoredThread, launches a
 * sampling thread, starts native tracing and creates a Handler on the UI looper. onStartTrace
 * restarts native tracing and onStopTrace halts it. When onMonitorEvent sees a total duration
 * above lagThreshold, it parses the tracer's text into sorted StackInfo samples and posts them to
 * that handler. groupStackInfos folds runs of equal method names into numbered records.
 */
package app.monitor;

import android.os.Handler;
import android.os.Looper;

import com.tencent.rmonitor.base.thread.suspend.ThreadSuspend;
import com.tencent.rmonitor.base.thread.trace.QuickJavaThreadTrace;
import com.tencent.rmonitor.looper.MonitorInfo;

import java.util.ArrayList;
import java.util.Collections;

import app.executor.UiExecutor;
import app.monitor.log.MonitorLog;
import looper.LooperMonitor;

public final class LooperStackTracer extends LooperMonitor {
    public QuickJavaThreadTrace threadTrace;
    public LagListener lagListener;
    public Handler handler;

    // Merges consecutive samples of the same method into one record.
    public static ArrayList groupStackInfos(ArrayList stackInfoList) {
        // An empty list gives null. A record takes the start of the first sample in its run and
        // the end of the last, ids count runs from 0.
        if (stackInfoList.size() > 0) {
            ArrayList list = new ArrayList();
            SampleRecord record = new SampleRecord();
            int id = 0;
            record.startTime = ((StackInfo)stackInfoList.get(0)).startTime;
            // Long division drops the remainder: startTime 100 and duration 2500 give endTime 102.
            record.endTime = ((StackInfo)stackInfoList.get(0)).startTime + ((StackInfo)stackInfoList.get(0)).duration / 1000L;
            record.count = 1;
            record.name = ((StackInfo)stackInfoList.get(0)).methodName;
            record.id = 0;
            list.add(record);
            for (int i = 1; i < stackInfoList.size(); ++i)
                if (((StackInfo)stackInfoList.get(i)).methodName.equals(record.name)) {
                    ++record.count;
                    record.endTime = ((StackInfo)stackInfoList.get(i)).startTime + ((StackInfo)stackInfoList.get(i)).duration / 1000L;
                } else {
                    ++id;
                    record = new SampleRecord();
                    record.startTime = ((StackInfo)stackInfoList.get(i)).startTime;
                    record.endTime = ((StackInfo)stackInfoList.get(i)).startTime + ((StackInfo)stackInfoList.get(i)).duration / 1000L;
                    record.count = 1;
                    record.name = ((StackInfo)stackInfoList.get(i)).methodName;
                    record.id = id;
                    list.add(record);
                }
            return list;
        }
        return null;
    }

    @Override
    public final void onReset() {
    }

    @Override
    public final void onStopTrace() {
        if (this.threadTrace != null) {
            QuickJavaThreadTrace qt = this.threadTrace;
            // Native calls go through only when f is set, d is non-null and d is alive; the same
            // guard precedes each nativeStart, nativeStop and nativeGetStackTrace call in this
            // class.
            if (qt.f && qt.d != null && qt.d.isAlive()) {
                qt.nativeStop(qt.e);
            }
        }
    }

    @Override
    public final void onMonitorEvent(MonitorInfo info, long cpuDuration, long totalDuration) {
        // Tracing is stopped on every event, before the lag check.
        if (this.threadTrace != null) {
            QuickJavaThreadTrace qt = this.threadTrace;
            if (qt.f && qt.d != null && qt.d.isAlive()) {
                qt.nativeStop(qt.e);
            }
        }
        // Events at or below lagThreshold end here; only longer ones call handleLag and collect
        // stacks.
        if (totalDuration > lagConfig.lagThreshold) {
            this.handleLag(info);
            ArrayList stackInfoList = null;
            String nativeStack = null;
            QuickJavaThreadTrace stt = this.threadTrace;
            long lastStackRequestTime = info.getLastStackRequestTime();
            if (stt.f && stt.d != null && stt.d.isAlive()) {
                String stackTrace = stt.nativeGetStackTrace(stt.e, lastStackRequestTime, cpuDuration);
                if (stackTrace != null) {
                    stackInfoList = new ArrayList();
                    // Samples are separated by '#', their fields by '%'.
                    String[] stackInfoStrArr = stackTrace.split("#");
                    int len = stackInfoStrArr.length;

                    for (int i = 0; i < len; ++i) {
                        String stackInfoStr = stackInfoStrArr[i];
                        String[] indexEntry = stackInfoStr.split("%");
                        // Only entries with exactly five fields become samples, read as start
                        // time, thread id, duration, CPU time and method name; "10%2%500%40%run"
                        // gives startTime 10, tid 2, duration 500. A number that fails to parse is
                        // logged and that entry dropped.
                        if (indexEntry != null && indexEntry.length == 5) {
                            try {
                                StackInfo stackInfo = new StackInfo();
                                stackInfo.startTime = Long.parseLong(indexEntry[0]);
                                stackInfo.tid = Long.parseLong(indexEntry[1]);
                                stackInfo.duration = Long.parseLong(indexEntry[2]);
                                stackInfo.cpuTime = Long.parseLong(indexEntry[3]);
                                stackInfo.methodName = indexEntry[4];
                                stackInfoList.add(stackInfo);
                            } catch (Throwable e) {
                                MonitorLog.logger.exception("RMonitor_TStackInfoParser", e);
                            }
                        }
                    }
                }

                if (stackInfoList != null) {
                    // Sorted in place by StackInfo's natural ordering.
                    Collections.sort(stackInfoList);
                }
                // When a is set, the text after the last '#' becomes the native stack; with no '#'
                // it is the whole string. That same segment is also parsed above if it has five
                // fields.
                if (stt.a && stackTrace != null) {
                    nativeStack = stackTrace.substring(stackTrace.lastIndexOf("#") + 1);
                }
            }

            // The task runs later on the UI looper and receives the result of info.copy() with the
            // native stack set; stackInfoList is null when no trace text was read.
            MonitorInfo finalMonitorInfo = info.copy();
            finalMonitorInfo.setNativeStack(nativeStack);
            this.handler.post(new TaskRunnable(this, finalMonitorInfo, stackInfoList, 1));
        }
    }

    @Override
    public final void onStartTrace(MonitorInfo info) {
        if (this.threadTrace != null) {
            QuickJavaThreadTrace qt = this.threadTrace;
            if (qt.f && qt.d != null && qt.d.isAlive()) {
                qt.nativeStart(qt.e);
            }
        }
    }

    @Override
    public final boolean startMonitor(LagListener lagListener) {
        // The tracer is built only on the first call; a LooperStackConfig under "looper_stack"
        // overrides traceNativeStack (default true) and ignoreSigPipe (default false).
        if (this.threadTrace == null) {
            ConfigItem stackConfig = ModuleRegistryHolder.registry.getItem("looper_stack");
            boolean traceNativeStack = true;
            boolean ignoreSigPipe = false;
            if (stackConfig instanceof LooperStackConfig) {
                traceNativeStack = ((LooperStackConfig)stackConfig).traceNativeStack;
                ignoreSigPipe = ((LooperStackConfig)stackConfig).ignoreSigPipe;
            }

            Thread anrTraceRequestThread = this.monitoredThread;
            QuickJavaThreadTrace stt = new QuickJavaThreadTrace();
            stt.a = false;
            stt.b = 0;
            stt.c = 0;
            stt.d = null;
            stt.e = 0L;
            stt.f = false;
            // f stays false when the static g flag is clear, the thread is null or dead, the
            // native thread id is 0, nativeCreate returns 0, or anything throws.
            if (!QuickJavaThreadTrace.g) {
                stt.f = false;
            } else {
                if (anrTraceRequestThread == null) {
                    stt.f = false;
                } else if (!anrTraceRequestThread.isAlive()) {
                    stt.f = false;
                } else {
                    try {
                        long threadID = 0L;
                        ThreadSuspend threadSuspend = ThreadSuspend.b();
                        if (threadSuspend.a && anrTraceRequestThread.isAlive()) {
                            // The id is read only when ThreadSuspend's a flag is set and the
                            // thread is alive; otherwise it stays 0 and tracing is disabled below.
                            threadID = threadSuspend.nativeGetThreadId(ThreadUtils.getNativePeer(anrTraceRequestThread));
                        }

                        if (0L == threadID) {
                            stt.f = false;
                            MonitorLog.logger.error("RMonitor_ThreadTrace", "NativeGetThreadID error");
                        } else {
                            // A nonzero handle from nativeCreate is the only path that sets f,
                            // stores the thread in d and copies traceNativeStack into a.
                            stt.e = stt.nativeCreate(ThreadUtils.getNativePeer(anrTraceRequestThread), threadID, traceNativeStack, ignoreSigPipe);
                            if (stt.e != 0L) {
                                stt.d = anrTraceRequestThread;
                                stt.a = traceNativeStack;
                                stt.f = true;
                            } else {
                                stt.d = null;
                                stt.a = false;
                                stt.f = false;
                            }
                        }
                    } catch (Throwable e) {
                        stt.f = false;
                        MonitorLog.logger.error("RMonitor_ThreadTrace", "nativeCreate faild: " + e);
                    }
                }
            }

            // Stored even when f is false, so a later call skips the creation block and goes
            // straight to listener and handler setup.
            this.threadTrace = stt;
            if (!stt.f) {
                return false;
            }
            Thread tracedThread = stt.d;
            if (tracedThread == null || !tracedThread.isAlive()) {
                return false;
            }
        }

        this.lagListener = lagListener;
        QuickJavaThreadTrace stt = this.threadTrace;
        // The cast binds to sampleInterval alone, so it is narrowed to int before the
        // multiplication by 1000.
        int internalSecond = (int) lagConfig.sampleInterval * 1000;

        // The sampling thread, named "QST-" plus the traced thread's name, gets the tracer after b
        // and c are set; native tracing starts only after that thread is launched.
        if (stt.f && stt.d != null && stt.d.isAlive()) {
            stt.b = internalSecond;
            stt.c = 100;
            Thread t = new Thread(new TraceSamplingTask(3, stt));
            t.setName("QST-" + stt.d.getName());
            t.start();
        }

        QuickJavaThreadTrace trace = this.threadTrace;
        if (trace.f && trace.d != null && trace.d.isAlive()) {
            trace.nativeStart(trace.e);
        }

        Looper uiLooper = UiExecutor.getLooper();
        // handler is set only here, so onMonitorEvent's post depends on startMonitor having
        // reached this point.
        this.handler = new Handler(uiLooper);
        return true;
    }
}
