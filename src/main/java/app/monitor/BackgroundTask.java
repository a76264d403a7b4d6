/*
 * Runs one of many background jobs of a monitoring SDK, picked by the integer `taskId` set at
 * construction, with `payload` cast to whatever that job needs. The jobs cover looper-lag
 * reporting, GC snapshot sampling, crash-record bookkeeping, warm-up and network-quality batching,
 * native crash stage updates, activity focus cleanup, cold/warm launch cost reporting, idle-time
 * memory leak inspection, custom event flushing, page launch reporting and a launch SLA statistic.
 * Several jobs reschedule themselves by posting a new or the same task on a handler or UI
 * executor. Much of the shared state lives in static holders, such as the pending lag reports, the
 * leak record list under its lock, the report queue and global user metadata.
 */
package app.monitor;

import android.app.Activity;
import android.os.Debug;
import android.os.Handler;

import com.tencent.bugly.crashreport.crash.jni.NativeCrashHandler;
import com.tencent.rmonitor.looper.MonitorInfo;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.text.Charsets;

import org.json.JSONArray;
import org.json.JSONObject;

import app.channel.ChannelDispatcher;
import app.channel.ReportChannel;
import app.config.AppConfig;
import app.crash.CrashDiagnosticUtil;
import app.dialog.LaunchHacker;
import app.dispatch.DispatchTask;
import app.dispatch2.TaggedDispatcher;
import app.executor.UiExecutor;
import app.id.IdGenerator;
import app.inspect.InspectResult;
import kotlin.io.CloseableKt;
import app.lag.LagReportHolder;
import app.leak.LeakReporter;
import app.monitor.log.MonitorLog;
import app.module.ModuleConfig;
import app.module.ModuleMonitorHolder;
import app.monitor.meta.LagThreadInfo;
import app.monitor.meta.MonitorGlobals;
import app.net.NetQualityTask;
import app.registry.ReportRegistry;
import app.report.Report;
import app.report.queue.ReportDispatcher;
import app.report.queue.ReportRunnable;
import app.request.ReportRequest;
import app.stat.ReporterHolder;
import app.stat.StatEvent;
import app.switches.ReportSwitch;
import app.tasks.PathUtil;
import text.Strings;
import app.tools.ToolHolder;
import app.warmup.WarmUpHolder;

/**
 * One `Runnable` type serves as the posted job for many monitors. `run` switches on `taskId`, and
 * any id with no matching case falls to the SLA launch statistic branch.
 */
public final class BackgroundTask implements Runnable {

    /**
     * Chooses the `run` branch. It is fixed for the life of the task, so a rescheduled task
     * repeats the same job.
     */
    public final int taskId;
    /**
     * Holds the job's input. Each branch casts it to its own type, so a task id paired with the
     * wrong payload type fails with a `ClassCastException` when run.
     */
    public Object payload;


    /**
     * The no-argument form selects the idle leak check. That branch reads `payload` as the leak
     * config only once a report is due.
     */
    public BackgroundTask() {
        taskId = 13;
    }

    public BackgroundTask(int taskId, Object payload) {
        this.taskId = taskId;
        this.payload = payload;
    }

    /**
     * Builds one looper lag report from the `MonitorInfo` payload and decides among four outcomes.
     * It can hold the report as an unfinished long lag, release an earlier held report, enqueue it
     * by sampling, or store a rejected sample through the report channel. Afterwards it may emit a
     * stack-collection statistic whether or not a stack was present.
     */
    private void reportLooperStack() {
        try {
            MonitorInfo monitorInfo = (MonitorInfo) payload;
            // Without a captured stack no report is built, but the collection statistic below can
            // still be sent.
            if (monitorInfo.getFullStack() != null) {
                JSONObject attrs = CrashUtil.makeAttributes(CrashUtil.emptyKeys);
                attrs.put("process_name", CrashDiagnosticUtil.getCurrentProcessName());
                attrs.put("time_cost", monitorInfo.getDuration());
                attrs.put("stage", monitorInfo.getScene());
                attrs.put("stack_interval", monitorInfo.getLagParam().c);
                attrs.put("start_time", monitorInfo.getLastStackRequestTime());
                attrs.put("monitored_thread_name", monitorInfo.getThreadName());
                attrs.put("app_in_foreground", monitorInfo.isAppInForeground());
                attrs.put("detect_strategy", monitorInfo.getLagParam().e);
                // The scene-specific fill runs before the common fill, and `biz_extend_info` is
                // read afterwards so that fields either fill placed there are kept.
                ReportFiller.fill(false, "looper_stack", monitorInfo.getScene(), attrs);
                ReportFiller.fillCommon(attrs);
                JSONObject bizExtend;
                // `biz_extend_info` is reused when a fill already created it, and a fresh object
                // is made otherwise, so `detect_strategy` is merged rather than replacing existing
                // keys.
                if (attrs.has("biz_extend_info")) {
                    bizExtend = attrs.getJSONObject("biz_extend_info");
                } else {
                    bizExtend = null;
                }
                if (bizExtend == null) {
                    bizExtend = new JSONObject();
                }
                bizExtend.put("detect_strategy", monitorInfo.getLagParam().e);
                attrs.put("biz_extend_info", bizExtend);
                ActivityLifecycleDispatcher gcStats = GcStatsHolder.instance;
                // The GC window opens one second before the stack request and closes at its end.
                // For example, request time 10000 and duration 700 give the window 9000 to 10700.
                long gcStart = monitorInfo.getLastStackRequestTime() - 1000L;
                long requestTime = monitorInfo.getLastStackRequestTime();
                attrs.put("gc_info", gcStats.getGcInfo(gcStart, monitorInfo.getDuration() + requestTime));
                AppConfig meta = MonitorGlobals.userMeta;
                JSONObject data = CrashUtil.makeParam(MonitorGlobals.application, "looper", "looper_stack", meta);
                data.put("Attributes", attrs);
                long endRequestTime = monitorInfo.getLastStackRequestTime();
                // The event time is the end of the lag. With request time 10000 and duration 700,
                // `event_time_in_ms` is 10700 and `event_time` is 10 after integer division.
                long eventTimeMs = monitorInfo.getDuration() + endRequestTime;
                long eventTime = eventTimeMs / 1000L;
                data.put("event_time_in_ms", eventTimeMs);
                data.put("event_time", eventTime);
                Report report = new Report(meta.userId, "Looper single", data);
                // Marked high priority so the report queue can treat lag reports ahead of others.
                report.highPriority = true;
                // Large stacks are written to a temp JSON file and the report body then carries
                // only the file name. Otherwise the stack itself becomes the body.
                if (monitorInfo.checkUseFileToTransStacks()) {
                    String fileName = "rmonitor_trace_" + System.currentTimeMillis() + "_"
                            + IdGenerator.instance.nextId() + ".json";
                    String rootDir = PathUtil.getRootDir();
                    String separator = File.separator;
                    // The separator check avoids a doubled separator. A root of "/data/x/" gives
                    // "/data/x/temp/", and "/data/x" gives the same result by inserting
                    // separators.
                    String tempDir = rootDir.endsWith(separator) ? Strings.concat(rootDir, "temp", separator)
                            : rootDir + separator + "temp" + separator;
                    File file = new File(tempDir, fileName);
                    String stack = String.valueOf(monitorInfo.getFullStack());
                    String absolutePath = file.getAbsolutePath();
                    PathUtil fileUtil = ToolHolder.fileUtil;
                    byte[] bytes = stack.getBytes(Charsets.UTF_8);
                    // Writes go through the shared file helper under its own monitor, so
                    // concurrent writers using the same helper do not interleave.
                    synchronized (fileUtil) {
                        try {
                            BufferedOutputStream stream = fileUtil.openOutputStream(absolutePath);
                            if (stream != null) {
                                try {
                                    stream.write(bytes);
                                } catch (Throwable t) {
                                    // On a write failure the stream is closed with the original
                                    // throwable kept as the primary error, and that error is then
                                    // rethrown.
                                    CloseableKt.closeFinally(stream, t);
                                    throw t;
                                }
                                stream.close();
                            }
                        } catch (IOException e) {
                            // An I/O failure is only logged, and the file path is still attached
                            // to the report below.
                            MonitorLog.logger.error("RMonitor_common_FileUtil",
                                    "write file " + absolutePath + " error. ", e);
                        }
                    }
                    // The file is attached to the report with the flag set to true, so it is
                    // handled together with the report's upload.
                    report.addFile(file.getAbsolutePath(), true);
                    JSONObject body = new JSONObject();
                    body.put("file_stacks", fileName);
                    data.put("Body", body);
                } else {
                    data.put("Body", monitorInfo.getFullStack());
                }

                // Long lags are kept until the finished lag of the same request arrives
                boolean detectedLongLag = monitorInfo.isDetectedLongLag();
                HashMap pending = LagReportHolder.pendingReports;
                if (detectedLongLag) {
                    // The holder is capped by discarding all held reports once 20 are pending, not
                    // only the oldest, before the new one is added.
                    if (pending.size() >= 20) {
                        pending.clear();
                    }
                    pending.put(monitorInfo.getLastStackRequestTime(), report);
                    // Status 3 marks the held report as waiting for its finished counterpart.
                    report.state.status = 3;
                    if (MonitorLog.debugEnabled) {
                        String clientIdentify = report.params.optString("client_identify");
                        MonitorLog.logger.verbose("RMonitor_lag_report",
                                "record unfinished long lag clientIdentify, duration: " + monitorInfo.getDuration()
                                        + ", requestTime: " + monitorInfo.getLastStackRequestTime()
                                        + ", clientIdentify: " + clientIdentify);
                    }
                } else if (monitorInfo.getDuration() >= 5000L) {
                    Report finished = (Report) pending.remove(Long.valueOf(monitorInfo.getLastStackRequestTime()));
                    if (finished != null) {
                        // A held report with no database id yet waits 1000 ms before being posted,
                        // and one already stored waits 200 ms.
                        long delay = finished.dbId == 0 ? 1000L : 200L;
                        UiExecutor.postDelayed(new ReportRunnable(finished, 1), delay);
                    }
                    if (MonitorLog.debugEnabled) {
                        String clientIdentify = report.params.optString("client_identify");
                        MonitorLog.logger.verbose("RMonitor_lag_report",
                                "deal finished long lag clientIdentify, duration: " + monitorInfo.getDuration()
                                        + ", requestTime: " + monitorInfo.getLastStackRequestTime()
                                        + ", clientIdentify: " + clientIdentify);
                    }
                }

                ConfigItem pluginConfig = null;
                try {
                    // Any failure looking up the module config leaves it null, and the sample is
                    // then accepted without checks.
                    pluginConfig = ModuleRegistryHolder.registry.getItem("looper_stack");
                } catch (Throwable ignored) {
                }
                LooperStackConfig looperConfig = pluginConfig instanceof LooperStackConfig
                        ? (LooperStackConfig) pluginConfig : null;
                boolean validSample;
                // Sample checks only run when the looper config exists and enables them. Samples
                // longer than `maxCost` are rejected outright.
                if (looperConfig != null && looperConfig.sampleCheckEnabled) {
                    long duration = monitorInfo.getDuration();
                    if (duration > looperConfig.maxCost) {
                        MonitorLog.logger.info("RMonitor_lag_report",
                                "not valid sample for " + duration + " exceed " + looperConfig.maxCost);
                        validSample = false;
                    } else {
                        int sliceCount = monitorInfo.getCollectStackMsgCount();
                        long stackInterval = monitorInfo.getLagParam().c;
                        long slices = sliceCount;
                        // The delay is the time the lag lasted beyond its collected slices. A
                        // sample is rejected only when it has too few slices and that delay
                        // exceeds the limit. For example, duration 3000, interval 200, 5 slices,
                        // 100 per slice and a minimum of 10 give delay 2000 against a limit of
                        // 700, so it is rejected.
                        long delay = duration - stackInterval * slices;
                        long delayLimit = slices * looperConfig.delayPerSlice + stackInterval;
                        validSample = !(sliceCount < looperConfig.minSliceCount && delay > delayLimit);
                        if (!validSample) {
                            MonitorLog.logger.info("RMonitor_lag_report",
                                    "not valid sample for {totalCost: " + duration + ", sliceCount: "
                                            + sliceCount + ", stackInterval: " + stackInterval + ", delay: " + delay
                                            + ", delayLimit: " + delayLimit + "}");
                        }
                    }
                } else {
                    validSample = true;
                }

                // Valid samples go to sampling and upload, while invalid ones are only stored
                // locally through the report channel.
                if (validSample) {
                    try {
                        JSONObject json = report.params;
                        String threadId = monitorInfo.getThreadId();
                        String threadName = monitorInfo.getThreadName();
                        new LagThreadInfo(threadId, threadName, json);
                        for (Object listener : ReportRegistry.instance.getListeners()) {
                        }
                        boolean hitSampling;
                        // Sampling hits only when the looper_stack switch is on. A missing module
                        // config gives ratio 0, so nothing is enqueued, and ratio 0.3 enqueues
                        // about three reports in ten.
                        if (ReportSwitch.isEnabled("looper_stack")) {
                            ModuleConfig moduleConfig = ModuleMonitorHolder.monitor.getConfig("looper_stack");
                            float ratio = moduleConfig != null ? moduleConfig.sampling.sampleRatio : 0.0F;
                            hitSampling = Math.random() < ratio;
                        } else {
                            hitSampling = false;
                        }
                        if (hitSampling) {
                            ReportDispatcher.queue.enqueue(report, null);
                        } else if (MonitorLog.debugEnabled) {
                            MonitorLog.logger.verbose("RMonitor_lag_report",
                                    "miss report for sampling. [ThreadName: " + monitorInfo.getThreadName()
                                            + ", CostInMs: " + monitorInfo.getDuration() + ", Scene: "
                                            + monitorInfo.getScene() + ", Foreground: "
                                            + monitorInfo.isAppInForeground() + "]");
                        }
                    } catch (Throwable t) {
                        MonitorLog.logger.warn("RMonitor_lag_report", "looper data may be error, " + t.getMessage());
                    }
                } else {
                    ReportCallback callback = new ReportCallback();
                    ChannelDispatcher dispatcher = MonitorGlobals.reportChannel;
                    ReportChannel channel;
                    if (dispatcher != null) {
                        channel = dispatcher.channel;
                    } else {
                        channel = null;
                    }
                    if (channel != null) {
                        // The request is stored at level 2. Results -1 and -2 leave `dbId` unset,
                        // and any other value becomes the report's database id, which the long-lag
                        // delay above reads.
                        ReportRequest request = ExtraCrashManager.makeRequest(report);
                        request.level = 2;
                        int result = channel.store(request, callback);
                        if (result != -1 && result != -2) {
                            report.dbId = result;
                        }
                    }
                }
            }

            // The collection statistic is sent only when its switch is enabled, and it runs even
            // when no stack was captured.
            if (ConstantsHolder.config.isEnabled("RMLooperStackCollectStack")) {
                StatEvent stat = new StatEvent("RMLooperStackCollectStack");
                double avgCost = monitorInfo.getAvgCollectStackMsgCost();
                stat.avgCostText = String.valueOf(avgCost);
                long avgDelay = monitorInfo.getAvgCollectStackMsgDelay();
                stat.avgDelayText = String.valueOf(avgDelay);
                stat.sliceCountText = String.valueOf(monitorInfo.getCollectStackMsgCount());
                stat.costText = String.valueOf(monitorInfo.getDuration());
                // The duration is narrowed to int, so a duration beyond `Integer.MAX_VALUE` would
                // wrap around.
                stat.durationMs = (int) monitorInfo.getDuration();
                if (monitorInfo.getFullStack() == null) {
                    stat.hasStack = "0";
                } else {
                    stat.hasStack = "1";
                }
                PrivacyInformation privacy = PrivacyInformation.instance;
                stat.primaryInfo = privacy.getPrimaryInfo();
                stat.secondaryInfo = privacy.getSecondaryInfo();
                stat.extraInfo = privacy.getExtraInfo();
                stat.quickTraceFlag = String.valueOf(monitorInfo.getQuickTraceFlag());
                // `slow` is 0 when the scaled average cost plus average delay exceeds 20. For
                // example, 5000 and 18 give 5 + 18 = 23, which yields 0, while 1000 and 10 give
                // 11, which yields 1.
                stat.slow = avgCost / 1000.0 + avgDelay > 20.0 ? 0 : 1;
                ReporterHolder.getInstance().report(stat);
            }
        } catch (Throwable t) {
            // Any failure, checked or not, leaves `run` unwrapped through the executing thread.
            throw sneakyThrow(t);
        }
    }

    @Override
    public void run() {
        switch (taskId) {
            case 0: {
                ActivityLifecycleDispatcher dispatcher = (ActivityLifecycleDispatcher) payload;
                // Listening is stopped before the shared flag is cleared, so other code reading
                // the flag never sees it cleared while the dispatcher is still listening.
                dispatcher.stopListening();
                ((AtomicBoolean) dispatcher.listening).set(false);
                break;
            }

            case 1: {
                try {
                    // Takes a GC snapshot and, when a previous one exists, computes the change
                    // since then before storing it as the new baseline.
                    GcStats stats = ActivityLifecycleDispatcher.takeSnapshot();
                    if (stats != null) {
                        GcStats last = (GcStats) ((ActivityLifecycleDispatcher) payload).lastStats;
                        if (last != null) {
                            // When the blocking GC count rose, the delta of blocking GC time is
                            // recorded with `allocCount` 1. Otherwise the delta of plain time is
                            // recorded with `allocCount` 0. The first snapshot keeps its values as
                            // taken.
                            boolean blockDiff = stats.blockGcCount > last.blockGcCount;
                            stats.allocCount = blockDiff ? 1 : 0;
                            if (blockDiff) {
                                stats.allocTime = stats.blockGcTime - last.blockGcTime;
                            } else {
                                stats.allocTime = stats.time - last.time;
                            }
                        }
                        ((ActivityLifecycleDispatcher) payload).lastStats = stats;
                        // The queue is bounded. When `offer` fails, the oldest entry is polled and
                        // the offer retried, and the lock keeps that pair from interleaving with
                        // other users of the queue.
                        synchronized ((LinkedBlockingDeque) ((ActivityLifecycleDispatcher) payload).statQueue) {
                            if (!((LinkedBlockingDeque) ((ActivityLifecycleDispatcher) payload).statQueue).offer(stats)) {
                                ((LinkedBlockingDeque) ((ActivityLifecycleDispatcher) payload).statQueue).poll();
                                ((LinkedBlockingDeque) ((ActivityLifecycleDispatcher) payload).statQueue).offer(stats);
                            }
                        }
                    }
                } catch (Throwable t) {
                    // A snapshot failure is only logged, so the sampling job never throws.
                    MonitorLog.logger.exception("GcInfoStatHelper", t);
                }
                break;
            }

            case 2: {
                boolean result;
                // `result` is true only through the labelled `break`. A normal exit from the lock
                // or a caught exception leaves it false.
                check: {
                    synchronized (((ExtraCrashStore) payload)) {
                        try {
                            List records = ((ExtraCrashStore) payload).loadRecords();
                            if (records != null) {
                                System.currentTimeMillis();
                                ArrayList recent = new ArrayList<>();
                                ArrayList toRemove = new ArrayList<>();
                                Iterator iterator = records.iterator();
                                // Any stored record fails the type check and is handled as an error below
                                if (iterator.hasNext()) {
                                    if (iterator.next() == null) {
                                        throw new NullPointerException();
                                    }
                                    throw new ClassCastException();
                                }
                                // The crash store is locked while its records are loaded, trimmed
                                // and saved back.
                                Collections.sort(recent);
                                if (recent.size() >= 2) {
                                    if (recent.size() > 0) {
                                        if (recent.get(recent.size() - 1) == null) {
                                            throw new NullPointerException();
                                        }
                                        throw new ClassCastException();
                                    }
                                    result = true;
                                    break check;
                                }
                                records.removeAll(toRemove);
                                ((ExtraCrashStore) payload).saveRecords(records);
                            }
                        } catch (Exception e) {
                            // Load or save failures are logged and fall through with `result`
                            // false.
                            RLog.error("isFrequentCrash failed");
                        }
                    }
                    // The preference stored under "0_" plus the session key is the negation of
                    // `result`, so the false default writes true.
                    result = false;
                }
                ((ExtraCrashStore) payload).prefs.edit().putBoolean("0_" + ((ExtraCrashStore) payload).sessionKey, !result).commit();
                break;
            }

            case 3: {
                // A null environment throws at the `getClass` call and is logged as no agent.
                // Otherwise the static `sdkPackageName` field of `RLog` is set by reflection, and
                // failures of that step are ignored.
                RLog.info("[ExtraCrashManager] Trying to notify Bugly agents.");
                try {
                    ((ExtraCrashManager) payload).environment.getClass();
                    try {
                        java.lang.reflect.Field field = RLog.class.getDeclaredField("sdkPackageName");
                        field.setAccessible(true);
                        field.set(null, "com.tencent.bugly");
                    } catch (Exception ignored) {
                    }
                    RLog.info("[ExtraCrashManager] Bugly game agent has been notified.");
                } catch (Throwable t) {
                    RLog.warn("[ExtraCrashManager] no game agent");
                }
                break;
            }

            case 4: {
                // The warmed-up file is checked only while the check is both enabled and running.
                // When it exists, a request-consuming event is posted to the warm-up state's
                // handler.
                if (((PeriodicCheck) payload).enabled && ((PeriodicCheck) payload).running) {
                    WarmUpHolder holder = ((PeriodicCheck) payload).holder;
                    CacheDir cache = (CacheDir) holder.cacheHolder;
                    if (CrashUtil.getWarmedUpFile(cache.dir).exists()) {
                        WarmUpState state = (WarmUpState) holder.state;
                        WarmUpEvent event = WarmUpEvent.RequestConsuming;
                        state.handler.post(new DispatchTask(state, event, 7, false));
                    }
                }
                PeriodicCheck pc = (PeriodicCheck) payload;
                pc.getClass();
                // The check reschedules itself every 21600000 ms, which is six hours, whether or
                // not it was enabled this time.
                pc.handler.postDelayed(new BackgroundTask(4, pc), 21600000L);
                break;
            }

            case 5: {
                NetQualityTask task = (NetQualityTask) payload;
                NetQualityConfig config = (NetQualityConfig) task.config;
                int batchSize = config.batchSize;
                int flushThreshold = config.flushThreshold;

                // Batching runs only with a positive batch size, a non-negative flush threshold no
                // larger than the batch size, and a non-empty queue.
                if (batchSize > 0 && flushThreshold >= 0 && batchSize >= flushThreshold
                    && !((ConcurrentLinkedQueue<?>) task.queue).isEmpty()) {

                    ExtraCrashManager dealer = (ExtraCrashManager) task.sender;
                    Report report = (Report) task.pendingReport;

                    // Continue filling pending report first
                    if (report != null) {
                        // The pending report is topped up with at most the space left in its
                        // batch. For example, batch 10 with 7 already sent drains up to 3 items.
                        int space = batchSize - task.sentCount;
                        if (space >= 0) {
                            List<?> items = new ArrayList<>();
                            task.drainTo(space, items);
                            NetQualityTask.appendItems(report.params, items);
                            task.sentCount += items.size();
                        }
                        // A report that reached the threshold is released and forgotten. One below
                        // it is sent again and the job ends without creating new reports.
                        if (task.sentCount >= flushThreshold) {
                            ExtraCrashManager.reportRelease(report);
                            NetQualityTask.release(report);
                            task.pendingReport = null;
                            task.sentCount = 0;
                        } else {
                            dealer.send(report);
                            task.pendingBatch = null;
                            break;
                        }
                    }

                    // Create new reports from queue
                    List<?> items = new ArrayList<>();
                    // This bounds the number of rounds. For example, 25 queued items with batch 10
                    // allow 25 / 10 + 1 = 3 rounds.
                    int queueSize = ((ConcurrentLinkedQueue<?>) task.queue).size() / batchSize + 1;
                    boolean done = false;
                    int batch = 0;

                    while (!done && batch < queueSize && !((ConcurrentLinkedQueue<?>) task.queue).isEmpty()) {
                        ++batch;
                        items.clear();
                        task.drainTo(batchSize, items);
                        if (items.isEmpty()) {
                            done = true;
                            break;
                        }

                        int count = items.size();
                        AppConfig meta = MonitorGlobals.userMeta;
                        Report newReport = null;

                        // A report is built only when user metadata exists. If its param is null,
                        // or the metadata is missing, no report exists and the loop stops.
                        if (!items.isEmpty() && meta != null) {
                            JSONObject json = CrashUtil.makeParam(CrashUtil.getContext(),
                                    "resource", "net_quality", meta);
                            if (json != null) {
                                try {
                                    boolean hasTranslation = false;
                                    for (Object item : items) {
                                        hasTranslation |= ((NetItem) item).getClass() != null ? false : false;
                                    }
                                    json.put("translate_type", hasTranslation ? "translate" : "none");
                                    JSONObject attrs = CrashUtil.makeAttributes(CrashUtil.stageKeys);
                                    ReportFiller.fillCommon(attrs);
                                    ReportFiller.fill(true, "net_quality",
                                            ActivityTracker.INSTANCE.getActivityName(), attrs);
                                    json.put("Attributes", attrs);
                                    NetQualityTask.appendItems(json, items);
                                } catch (Throwable e) {
                                    MonitorLog.logger.debug("RMonitor_net_quality_dealer",
                                            "makeReportData fail for " + e.getMessage());
                                }
                                newReport = new Report(meta.userId, "net_quality", json);
                                newReport.highPriority = false;
                            } else {
                                MonitorLog.logger.debug("RMonitor_net_quality_dealer",
                                        "makeReportData fail for param is null.");
                            }
                        }

                        if (newReport == null) {
                            done = true;
                            break;
                        }
                        // A full batch at or above the threshold is released at once, and the loop
                        // goes on to drain the next batch.
                        if (count >= flushThreshold) {
                            NetQualityTask.release(newReport);
                            done = false;
                            continue;
                        }
                        // A batch below the threshold becomes the new pending report and is saved.
                        // It is topped up on the next run, and the loop ends here.
                        task.pendingReport = newReport;
                        task.sentCount = count;
                        dealer.save(newReport, 1);
                        done = true;
                    }
                }
                // The pending batch marker is cleared on every path through this job.
                task.pendingBatch = null;
                break;
            }

            case 6: {
                NativeCrashHandler handler = NativeCrashHandler.getInstance();
                NativeStage stage = (NativeStage) payload;
                // The stage is passed on only when the native crash handler exists. The stage-set
                // flag is cleared either way.
                if (handler != null) {
                    handler.setStage(stage.stage);
                }
                stage.stageSet = false;
                break;
            }

            case 7: {
                ((ModuleMonitor) payload).updateState(1);
                break;
            }

            case 8: {
                ModuleRegistry.dispatch((ModuleRegistry) payload, 2);
                break;
            }

            case 9: {
                TaggedDispatcher dispatcher = (TaggedDispatcher) payload;
                // Focus listeners are removed only for activities whose weak reference is still
                // alive, and then every record is dropped from the map.
                Collection<ActivityRecord> records = (Collection<ActivityRecord>) ((HashMap) dispatcher.payload).values();
                for (ActivityRecord rec : records) {
                    Activity activity = (Activity) rec.activityRef.get();
                    if (activity != null) {
                        TaggedDispatcher.removeFocusListener(activity, rec);
                    }
                }
                ((HashMap<?, ?>) dispatcher.payload).clear();
                MonitorLog.logger.debug("RMonitor_launch_ActivityLaunchWatcher", "destroy end");
                break;
            }

            case 10: {
                LaunchMonitor monitor = (LaunchMonitor) payload;
                monitor.getClass();
                MonitorLog.logger.debug("RMonitor_launch_Monitor", "checkAppLaunchStage");

                // Cold launch reporting
                AppLaunchTracker cold = monitor.coldTracker;
                // The cold launch is reported once, and `finished` blocks repeats on later checks.
                if (cold != null && !cold.finished) {
                    // Type 2 counts as a normal launch and records stage 5 when no cost exists
                    // yet. Other types are tagged as a pre-launch plus their lower-cased name, for
                    // example 3 gives "app_launch_by_service". A type outside 1 to 6 throws.
                    if (cold.launchType == 2) {
                        if (cold.coldCost == 0L) {
                            cold.recordStage(5);
                        }
                        cold.owner.addTag("tag_normal_launch");
                    } else {
                        cold.owner.addTag("tag_pre_launch");
                        String tag;
                        switch (cold.launchType) {
                            case 1: tag = "UNKNOWN"; break;
                            case 2: tag = "APP_LAUNCH_BY_ACTIVITY"; break;
                            case 3: tag = "APP_LAUNCH_BY_SERVICE"; break;
                            case 4: tag = "APP_LAUNCH_BY_BROADCAST"; break;
                            case 5: tag = "APP_LAUNCH_BY_CONTENT_PROVIDER"; break;
                            case 6: tag = "APP_LAUNCH_BY_OTHER"; break;
                            default: throw new NullPointerException();
                        }
                        cold.owner.addTag(tag.toLowerCase());
                    }

                    long costVal;
                    // Only costs strictly between 0 and 180000 ms are reported. The offset is
                    // shifted by the gap between elapsed time and app start, so elapsed 1200, app
                    // start 1000 and main start 300 give 500.
                    if (cold.coldCost < 180000L && cold.coldCost > 0L) {
                        long elapsed = cold.elapsedSince();
                        costVal = cold.coldCost;
                        long diff = cold.mainStart;
                        long anchor = cold.appStart;
                        if (elapsed != anchor) {
                            diff = diff + elapsed - anchor;
                        }
                        cold.owner.reportCost("cold_launch", elapsed, costVal, diff);
                    } else {
                        String errCode;
                        // Costs of 180000 ms or more and negative costs each queue a distinct
                        // launch event and dispatch it. A zero cost queues nothing, and every
                        // out-of-range case is logged.
                        if (cold.coldCost >= 180000L) {
                            errCode = "300201";
                        } else if (cold.coldCost < 0L) {
                            errCode = "300200";
                        } else {
                            errCode = null;
                        }
                        if (errCode != null) {
                            String costStr = String.valueOf(cold.coldCost);
                            BitmapShowTask dispatcher = BitmapShowTask.getInstance();
                            List<LaunchEvent> events = (CopyOnWriteArrayList<LaunchEvent>) dispatcher.events;
                            LaunchEvent evt = new LaunchEvent();
                            evt.type = errCode;
                            evt.value = costStr;
                            events.add(evt);
                            ReportDispatcher.dispatch(dispatcher);
                        }
                        MonitorLog.logger.error("RMonitor_launch_cold", "reportColdCost has invalid data of launchType[",
                                "cold_launch", "], coldCostInMs[", String.valueOf(cold.coldCost), "]");
                    }
                    cold.finished = true;
                }

                // Warm launch reporting
                WarmLaunchTracker warm = monitor.warm;
                if (warm != null) {
                    AppLaunchTracker coldCheck = monitor.coldTracker;
                    // The warm launch is considered only after the cold one finished and while
                    // warm tracking is active. It is skipped, and stays active, when the warm
                    // stage is 1 and the cold launch type is 2.
                    if (coldCheck != null && coldCheck.finished && warm.active) {
                        int launchType = 1;
                        if (warm.owner.coldTracker != null) {
                            launchType = warm.owner.coldTracker.launchType;
                        }
                        if (warm.stage != 1 || launchType != 2) {
                            long warmCost = warm.cost;
                            // Warm costs strictly between 0 and 60000 ms are reported.
                            // Out-of-range values queue error events the same way as the cold
                            // path.
                            if (warmCost < 60000L && warmCost > 0L) {
                                warm.owner.reportCost("warm_launch", warm.startTime, warmCost, warm.adjustment);
                            } else {
                                String errCode;
                                if (warmCost >= 60000L) {
                                    errCode = "300401";
                                } else if (warmCost < 0L) {
                                    errCode = "300400";
                                } else {
                                    errCode = null;
                                }
                                if (errCode != null) {
                                    String costStr = String.valueOf(warmCost);
                                    BitmapShowTask dispatcher = BitmapShowTask.getInstance();
                                    List<LaunchEvent> events = (CopyOnWriteArrayList<LaunchEvent>) dispatcher.events;
                                    LaunchEvent evt = new LaunchEvent();
                                    evt.type = errCode;
                                    evt.value = costStr;
                                    events.add(evt);
                                    ReportDispatcher.dispatch(dispatcher);
                                }
                                MonitorLog.logger.error("RMonitor_launch_warm", "reportWarmCost has invalid data of launchType[",
                                        "warm_launch", "], warmCostInMs[", String.valueOf(warm.cost), "]");
                            }
                            warm.active = false;
                        }
                    }
                }

                // Hack stop
                cold = monitor.coldTracker;
                // The handler hook is removed only once the cold cost is known or there is no cold
                // tracker.
                if (cold == null || cold.coldCost != 0L) {
                    LaunchHacker hack = monitor.hack;
                    if (hack != null && hack.active) {
                        MonitorLog.logger.warn("RMonitor_launch_Hacker", "stopTrace");
                        try {
                            Object mainHandler = LaunchHacker.getMainHandler();
                            Class<?> handlerClass = mainHandler.getClass();
                            // When the main handler is a subclass, its direct superclass is
                            // searched for `mCallback`. Only one level is climbed, so a deeper
                            // hierarchy makes the field lookup fail into the catch.
                            if (handlerClass != Handler.class) {
                                handlerClass = handlerClass.getSuperclass();
                            }
                            java.lang.reflect.Field mCallback = handlerClass.getDeclaredField("mCallback");
                            mCallback.setAccessible(true);
                            Handler.Callback current = (Handler.Callback) mCallback.get(mainHandler);
                            HackCallback hc = (HackCallback) hack.callback;
                            // The original callback is restored only when the installed callback
                            // is still the hook's own, so a callback set later by other code is
                            // left in place.
                            if (hc != null && hc == current) {
                                mCallback.set(mainHandler, hc.original);
                                MonitorLog.logger.warn("RMonitor_launch_Hacker", "resetHandlerCallback success.");
                            } else {
                                MonitorLog.logger.warn("RMonitor_launch_Hacker",
                                        "resetHandlerCallback fail for current Callback is not hack Callback");
                            }
                        } catch (Throwable t) {
                            MonitorLog.logger.error("RMonitor_launch_Hacker", "stopTrace fail.", t);
                        }
                        // The hook is marked inactive even when restoring failed, so the stop is
                        // not retried.
                        hack.active = false;
                        hack.callback = null;
                    }
                }

                // Launch finish check
                cold = monitor.coldTracker;
                // Launch tracking finishes once the cold cost is settled and no warm launch is
                // ready and pending.
                if (cold == null || cold.coldCost != 0L) {
                    WarmLaunchTracker warm2 = monitor.warm;
                    if (warm2 == null || !warm2.ready) {
                        monitor.finishLaunch();
                    }
                }
                break;
            }

            case 11: {
                ((AppLaunchTracker) payload).finishStage(6);
                break;
            }

            case 12: {
                reportLooperStack();
                break;
            }

            case 13: {
                try {
                    boolean shouldReport;
                    Object lock = IdleReportContext.lock;
                    // The decision is made under the shared lock. An empty or missing list exits
                    // the whole job through `break` without rescheduling.
                    synchronized (lock) {
                        ArrayList<LeakRecord> records = IdleReportContext.pending;
                        if (records == null || records.isEmpty()) {
                            break;
                        }
                        shouldReport = false;
                        // A report is due when more than 5 records are pending, or when any record
                        // is older than 180000 ms, which is three minutes.
                        if (records.size() > 5L) {
                            shouldReport = true;
                        } else {
                            long now = System.currentTimeMillis();
                            for (LeakRecord record : records) {
                                if (record.timestamp + 180000L < now) {
                                    shouldReport = true;
                                    break;
                                }
                            }
                        }
                    }
                    if (shouldReport) {
                        HashMap<String, String> inspectedMap = new HashMap<>();
                        Object lock2 = IdleReportContext.lock;
                        LeakRecord record;
                        String objectDesc;
                        // Only the first record is inspected. The rest are reduced to
                        // uuid-to-class-name entries, and the list is emptied under the same lock.
                        synchronized (lock2) {
                            ArrayList<LeakRecord> records = IdleReportContext.pending;
                            record = records.get(0);
                            objectDesc = record.leakedObject.toString();
                            records.remove(0);
                            for (LeakRecord r : records) {
                                inspectedMap.put(new String(r.leakedObject.uuid),
                                        r.leakedObject.className);
                            }
                            IdleReportContext.pending.clear();
                        }
                        String inspectSuffix = objectDesc + "_leak";
                        ActivityLeakConfig config = (ActivityLeakConfig) payload;
                        boolean allowDump = config.reportEnabled;
                        IdleConfig heapInfo = record.heapInfo;
                        int cfg = config.flags;
                        // Inspection runs outside the lock. Bit 1 of the config flags is passed
                        // separately, along with the full flags.
                        InspectResult result = LeakInspector.inspect(objectDesc,
                                inspectSuffix, allowDump, heapInfo, (cfg & 1) != 0, cfg);
                        if (result.success) {
                            String uuid = record.leakedObject.uuid;
                            // A missing uuid is reported as an empty string.
                            String uuidStr = (uuid != null) ? new String(uuid) : "";
                            LeakReporter.report(record.leakedObject.className, uuidStr,
                                    result, inspectedMap);
                        }
                    } else {
                        // When no report is due yet, this same task is rescheduled to check again
                        // in 30000 ms.
                        UiExecutor.schedule(this, 30000L);
                    }
                } catch (Throwable t) {
                    // Any failure is logged and ends the check without rescheduling.
                    MonitorLog.logger.exception("RMonitor_MemoryLeak_LeakInspector", t);
                }
                break;
            }

            case 14: {
                CustomEventTask task = (CustomEventTask) payload;
                try {
                    Report event = task.report;
                    JSONArray events = task.events;
                    // Cached events are sent only when both the report and its event array exist.
                    // Any failure is swallowed.
                    if (event != null && events != null) {
                        MonitorLog.logger.debug("RMonitor_CustomEvent",
                                "cacheEvents, cacheEvent: " + events.length());
                        ExtraCrashManager dealer = new ExtraCrashManager(9);
                        dealer.send(event);
                    }
                } catch (Throwable ignored) {
                }
                // The pending report is cleared on every path, including failures.
                task.pendingReport = null;
                break;
            }

            case 15: {
                List<PageLaunchInfo> infoList = new ArrayList<>();
                ConcurrentHashMap<Integer, PageLaunchInfo> infoMap =
                        (ConcurrentHashMap<Integer, PageLaunchInfo>) payload;

                // `get` can return null for a key removed after iteration reached it, so null
                // entries are skipped. Entries with a zero start time are logged and left out.
                for (Integer key : infoMap.keySet()) {
                    PageLaunchInfo info = infoMap.get(key);
                    if (info != null && info.startTime != 0L) {
                        infoList.add(info);
                    } else if (info != null) {
                        MonitorLog.logger.info("PageLaunchReporter",
                                "pageLaunchInfo not valid," + info.startTime
                                        + "," + info.endTime);
                    }
                }
                try {
                    if (infoList.isEmpty()) {
                        MonitorLog.logger.info("PageLaunchReporter",
                                "reportInternal with empty list");
                    } else {
                        // A null param skips the report silently. Otherwise the pages array
                        // becomes the body, and the report is prepared and enqueued.
                        JSONObject data = CrashUtil.makeParam(MonitorGlobals.application,
                                "launch", "page_launch", MonitorGlobals.userMeta);
                        if (data != null) {
                            JSONObject attrs = CrashUtil.makeAttributes(CrashUtil.emptyKeys);
                            attrs.put("process_name", CrashDiagnosticUtil.getCurrentProcessName());
                            data.put("Attributes", attrs);
                            JSONArray pages = new JSONArray();
                            for (PageLaunchInfo info : infoList) {
                                if (info != null) {
                                    pages.put(info.toJson());
                                }
                            }
                            JSONObject body = new JSONObject();
                            body.put("pages", pages);
                            data.put("Body", body);
                            Report report = new Report(MonitorGlobals.userMeta.userId,
                                    "page_launch", data);
                            ReportFiller.prepare(true, report);
                            ReportDispatcher.queue.enqueue(report, null);
                        }
                    }
                } catch (Throwable t) {
                    MonitorLog.logger.error("PageLaunchReporter", "realReport", t);
                }
                break;
            }

            default: {
                // The SLA statistic is sent only when its switch is on. The debug log runs in both
                // cases.
                boolean enabled = ConstantsHolder.config.isEnabled("RMSLALaunchEvent");
                if (enabled) {
                    long currentTime = System.currentTimeMillis();
                    StatEvent stat = new StatEvent("RMSLALaunchEvent");
                    stat.startTime = ((LaunchTiming) payload).launchStart;
                    // The duration is the absolute time since launch start, narrowed to int.
                    stat.durationMs = (int) Math.abs(currentTime - stat.startTime);
                    stat.slow = 1;
                    // The report flag is set when a debugger is attached or the duration is at
                    // least 80 ms.
                    boolean report = Debug.isDebuggerConnected()
                            || (long) stat.durationMs >= 80L
                            || stat.slow == 0;
                    stat.reportFlag = report ? 1 : 0;
                    ReporterHolder.getInstance().reportSync(stat);
                }
                MonitorLog.logger.debug("RMonitor_sla",
                        "try to report sla hitSampling: " + enabled);
                break;
            }
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes this cast a no-op at runtime, so the original throwable propagates
        // unchanged. The declared return type only lets callers write `throw` in front of the
        // call.
        throw (T) thrown;
    }
}
