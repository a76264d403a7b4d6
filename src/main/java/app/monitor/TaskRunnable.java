/*
 * Runs one of several jobs, chosen by the type fixed at construction, using the three untyped
 * fields cli, base and extra as that job needs. The jobs are a locked three-string write,
 * lag-stack reporting, looper metric collection, plugin creation from a channel call, and calling
 * a Callable with its result posted to a Handler. Others start an animator after setting a view
 * listener or, for any other type, dispatch an event and answer a channel with success. Each
 * constructor fills the slots differently, so callers must match the layout of the chosen case.
 */
package app.monitor;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.view.View;

import app.anim.Listener;
import androidx.core.util.Consumer;
import io.flutter.plugin.common.MethodChannel;
import java.util.concurrent.Callable;
import app.dispatch.Dispatcher;
import app.dispatch.Event;
import app.extension.ExtensionRegistry;
import io.flutter.plugin.common.MethodCall;
import app.monitor.log.MonitorLog;
import app.metrics.MetricsTask;
import app.monitor.meta.MetaInfo;
import app.plugin.Factory;
import app.plugin.Options;
import app.plugin.PluginInstance;
import app.task.ActionRunnable;
import app.view.ViewConfig;
import app.view.ViewUtils;

import com.tencent.rmonitor.looper.MonitorInfo;

import U5.M0_2;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Multipurpose runnable; the work done is chosen by the type given at construction.
public final class TaskRunnable implements Runnable {

    /**
     * Each case casts these slots, so a wrong layout fails with a ClassCastException at run time.
     */
    public Object cli;
    public Object base;
    public Object extra;
    public final int type;         // selects the work done in run()

    /**
     * Type 4 expects base (Callable), extra (Consumer) and cli (Handler) to be
     * assigned before run.
     */
    public TaskRunnable() {
        this.type = 4;
    }

    /**
     * Generic form, with target to cli, input to base and callback to extra; types 1, 3 and any
     * value other than 0, 2, 4 and 5 can only be built here.
     */
    public TaskRunnable(Object target, Object input, Object callback, int type) {
        this.type = type;
        this.cli = target;
        this.base = input;
        this.extra = callback;
    }

    /**
     * The task goes to cli, the metadata to extra and the device id to base, matching what case 2
     * reads.
     */
    public TaskRunnable(MetricsTask task, MetaInfo meta, String deviceId) {
        this.type = 2;
        this.cli = task;
        this.extra = meta;
        this.base = deviceId;
    }

    /**
     * first, second and third land in base, extra and cli, the same order case 0 reads them back
     * in.
     */
    public TaskRunnable(String first, String second, String third) {
        this.type = 0;
        this.base = first;
        this.extra = second;
        this.cli = third;
    }

    /**
     * The view goes to base, the listener to extra and the animator to cli, as case 5 reads them.
     */
    public TaskRunnable(View view, ViewConfig config, Listener listener, ValueAnimator animator) {
        this.type = 5;
        this.base = view;
        this.extra = listener;
        this.cli = animator;
    }

    /**
     * Only meaningful when extra is a channel Result. A null exception message becomes "Unknown
     * error".
     */
    public void reportError(Exception e) {
        // The printed stack trace is passed as the channel error's message argument and the
        // exception message as its details, under the fixed code 'Exception encountered'.
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        String msg = e.getMessage();
        if (msg == null) {
            msg = "Unknown error";
        }
        String s = sw.toString();
        ((MethodChannel.Result) this.extra).error("Exception encountered", s, msg);
    }

    @Override
    public final void run() {
        switch (this.type) {
        case 0:
            {
                String first = (String) this.base;
                String second = (String) this.extra;
                String third = (String) this.cli;
                // Writes are serialized on the recorder's class lock so concurrent entries do not
                // interleave.
                synchronized (M0_2.class) {
                    M0_2.a(first, second, third);
                }
            }
            return;

        case 1:
            {
                // Case 1 expects extra to be a list of StackInfo (null when no trace came back),
                // base a MonitorInfo, and cli a LooperStackTracer.
                ArrayList stackInfo = this.extra != null ? (ArrayList) this.extra : new ArrayList();
                // Message count is the number of samples, and total cost sums each sample's
                // duration: durations 120 and 80 give 200. The collection delay is always set to
                // 0.
                int msgCount = stackInfo.size();
                MonitorInfo monitorInfo = (MonitorInfo) this.base;
                monitorInfo.setCollectStackMsgCount(msgCount);
                monitorInfo.setQuickTraceFlag(true);

                long msgCostInUs = 0L;
                monitorInfo.setCollectStackMsgDelayInMs(0L);
                if (stackInfo.size() > 0) {
                    Iterator it = stackInfo.iterator();
                    while (it.hasNext()) {
                        StackInfo stackSample = (StackInfo) it.next();
                        msgCostInUs += stackSample.duration;
                    }
                }
                monitorInfo.setCollectStackMsgCostInUs(msgCostInUs);
                JSONObject root = new JSONObject();
                JSONArray sampleArray = new JSONArray();
                try {
                    // Samples are grouped into records before serialising; each record becomes one
                    // 'normal' entry with thread info, index, repeat count, time span and call
                    // stack.
                    ArrayList sampleRecords = LooperStackTracer.groupStackInfos(stackInfo);
                    if (sampleRecords != null && sampleRecords.size() > 0) {
                        Iterator it2 = sampleRecords.iterator();
                        while (it2.hasNext()) {
                            SampleRecord sampleRecord = (SampleRecord) it2.next();
                            JSONObject recordJson = new JSONObject();
                            recordJson.put("type", "normal");
                            recordJson.put("thread_name", monitorInfo.getThreadName());
                            recordJson.put("thread_id", monitorInfo.getThreadId());
                            recordJson.put("index", sampleRecord.id);
                            recordJson.put("repeat_count", sampleRecord.count);
                            recordJson.put("timestamp", sampleRecord.startTime);
                            recordJson.put("end_time", sampleRecord.endTime);
                            recordJson.put("call_stack", sampleRecord.name);
                            sampleArray.put(recordJson);
                        }
                    }
                    root.put("stacks", sampleArray);
                    root.putOpt("native_stack", monitorInfo.getNativeStack());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                monitorInfo.setFullStack(root);
                ((LooperStackTracer) this.cli).lagListener.report(monitorInfo);
            }
            return;

        case 2:
            {
                MetricsTask metricsTask = (MetricsTask) this.cli;
                String deviceId = (String) this.base;
                // Any failure in validation, filling or adding is caught and logged here instead
                // of leaving run().
                try {
                    boolean debug = MonitorLog.debugEnabled;
                    MetaInfo metaInfo = (MetaInfo) this.extra;
                    // validate() runs only when debug logging is on, while isValid gates the
                    // metric in every build.
                    if (debug) {
                        metaInfo.validate();
                    }
                    if (MetaValidator.isValid(metaInfo)) {
                        JSONObject customData = new JSONObject();
                        String type = "looper_metric";
                        String name = metaInfo.name;
                        // customData is filled for type 'looper_metric'; a 'user_custom' object in
                        // it is copied onto the metadata, and a read failure leaves userCustom
                        // unchanged.
                        ReportFiller.fill(true, type, name, customData);
                        if (customData.has("user_custom")) {
                            try {
                                JSONObject userCustom = customData.getJSONObject("user_custom");
                                metaInfo.userCustom = userCustom;
                            } catch (Throwable th) {
                                // ignored
                            }
                        }
                        try {
                            for (Object obj : ExtensionRegistry.INSTANCE.getExtensions()) {
                            }
                        } catch (Throwable th) {
                            // ignored
                        }
                        metricsTask.addMetric(metaInfo, deviceId);
                    }
                } catch (Throwable th2) {
                    MonitorLog.logger.error(new String[] {"RMonitor_looper_metric", "onMetaCollectedSync", th2.getMessage()});
                }
            }
            return;

        case 3:
            try {
                MethodCall methodCall = (MethodCall) this.base;
                // A null call, null arguments or non-Map arguments answer the channel with an
                // error instead of throwing.
                if (methodCall == null || methodCall.arguments == null) {
                    reportError(new IllegalArgumentException("Method call arguments are null"));
                    return;
                }
                if (!(methodCall.arguments instanceof Map)) {
                    reportError(new IllegalArgumentException("Method call arguments must be a Map"));
                    return;
                }
                // A missing or non-Map 'options' entry falls back to an empty map, so plugin
                // creation still proceeds.
                Object pluginExtensionLike = ((Map) methodCall.arguments).get("options");
                Map options = (pluginExtensionLike instanceof Map)
                        ? (Map) pluginExtensionLike : new HashMap();
                Options pluginOptions = new Options(options);
                // Creation and binding failures are caught below and sent to the channel as
                // errors.
                PluginInstance pluginInstance = Factory.create(((Factory) this.cli), pluginOptions);
                ActivityLifecycleDispatcher instanceListener = new ActivityLifecycleDispatcher(
                        this, pluginInstance, pluginOptions, 22);
                pluginInstance.bind(pluginOptions, instanceListener);
                return;
            } catch (Exception e2) {
                reportError(e2);
            }
            return;

        case 4:
            {
                // If the Callable throws, the exception is dropped and the consumer receives null.
                Object result = null;
                try {
                    result = ((Callable) this.base).call();
                } catch (Exception e) {
                    // ignored
                }
                // The result reaches the consumer through the Handler's post, so the consumer runs
                // on that Handler's thread.
                ActionRunnable reply = new ActionRunnable((Consumer) this.extra, 13, result);
                ((Handler) this.cli).post(reply);
            }
            return;

        case 5:
            {
                Listener listener = (Listener) this.extra;
                // The listener is set on the view before the animator is started.
                ViewUtils.setListener((View) this.base, listener);
                ((ValueAnimator) this.cli).start();
            }
            return;

        default:
            // Dispatch runs under the shared dispatcher lock; success(null) is sent after the lock
            // is released, and only if dispatch returned normally.
            synchronized (Dispatcher.lock) {
                Dispatcher dispatcher = (Dispatcher) this.cli;
                Event event = (Event) this.base;
                Dispatcher.dispatch(dispatcher, event);
            }
            ((MethodChannel.Result) this.extra).success(null);
            return;
        }
    }
}
