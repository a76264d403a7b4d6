/*
 * Bridges a Flutter method channel to a native crash-reporting SDK. onAttachedToEngine stores the
 * application context and registers this object as the handler, and onMethodCall dispatches by
 * method name to SDK setup, user-id changes, handled-error reports, log forwarding and deliberate
 * crash triggers. initializeNativeSdks parses the channel arguments into a NativeMonitorConfig and
 * hands it to initBugly, which fills the SDK builder and uses an atomic flag against repeated
 * setup. The context field is shared state: it is null before attach and after detach, and calls
 * that need it either fail with NO_CONTEXT or skip their work while it is null.
 */
package app.monitor.bridge;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel.Result;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;

import U5.M0_2;
import U5.S0_2;
import U5.U0_2;
import io.flutter.plugin.common.MethodChannel;
import U5.X2_2;
import U5.d0_2;
import U5.e5_2;

import app.monitor.ConfigItem;
import app.monitor.ErrorReportConfig;
import app.monitor.ModuleRegistryHolder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.functions.Function0;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class MonitorPlugin implements FlutterPlugin, MethodCallHandler {

    /**
     * Application context taken from the engine binding. It is set on attach and cleared on
     * detach, so every reader must check it for null.
     */
    public Context context;
    /**
     * Held so that onDetachedFromEngine can unregister the handler from the same channel it was
     * registered on.
     */
    public MethodChannel channel;
    /**
     * Becomes true when an initBugly attempt starts and stays true after success. It goes back to
     * false only when an attempt throws, which allows a retry.
     */
    public final AtomicBoolean initialized = new AtomicBoolean(false);

    public MonitorPlugin() {
    }

    /**
     * Builds a new Handler on the main looper on every call and posts the function's invoke as a
     * Runnable. The function therefore runs later on the main thread, after the current
     * method-call handler has returned.
     */
    public static void postToMainThread(Function0 function) {
        new Handler(Looper.getMainLooper()).post(function::invoke);
    }

    // Only the first call initializes; a failed attempt allows another try.
    public final void initBugly(Context context, NativeMonitorConfig config) {
        // compareAndSet lets only the caller that flips false to true go on. Any other caller
        // returns at once, without waiting for that attempt and without learning whether it
        // succeeded.
        if (this.initialized.compareAndSet(false, true)) {
            try {
                String appId = config.nativeAppId;
                String userId = config.userId;
                String deviceModel = config.deviceModel;
                String deviceId = config.deviceId;
                String buildNumber = config.buildNumber;
                // The builder is created from the required app id and key. The remaining fields
                // are filled in one by one below.
                R5.a_2 builder = new R5.a_2(appId, config.nativeAppKey);
                builder.c = config.appVersion;
                // When an optional value is blank, the builder field keeps its own
                // default. appVersion and appChannel are copied as given, even when empty.
                if (!StringsKt.isBlank(buildNumber)) {
                    builder.d = buildNumber;
                }
                builder.j = config.appChannel;
                if (!StringsKt.isBlank(deviceId)) {
                    builder.e = deviceId;
                }
                if (!StringsKt.isBlank(deviceModel)) {
                    builder.g = deviceModel;
                }
                if (!StringsKt.isBlank(userId)) {
                    builder.f = userId;
                }
                builder.h = config.debugMode;
                // debugMode sets field h and also chooses between the two R5.b_2 constants: c when
                // true, b when false.
                builder.i = config.debugMode ? R5.b_2.c : R5.b_2.b;
                // These two values are fixed here and do not come from the config.
                builder.n = "https://pro.bugly.qq.com";
                builder.m = true;
                // Each of the three names is added only when it is not already in the list, so the
                // list never gets a duplicate of them.
                ArrayList arrayList = builder.p;
                if (!arrayList.contains("launch_metric")) {
                    arrayList.add("launch_metric");
                }
                if (!arrayList.contains("looper_metric")) {
                    arrayList.add("looper_metric");
                }
                if (!arrayList.contains("looper_stack")) {
                    arrayList.add("looper_stack");
                }
                // A false result from y.d_2.D becomes an exception. The catch below can then reset
                // the flag, and the channel caller receives a failure.
                if (y.d_2.D(context, builder)) {
                } else {
                    throw new IllegalStateException("Bugly.init returned false");
                }
            } catch (Throwable th) {
                // The flag is cleared before rethrowing so that a later initializeNativeSdks call
                // can try again. The throwable reaches onMethodCall and is reported there as
                // MONITOR_INIT_FAILED.
                this.initialized.set(false);
                throw th;
            }
        }
    }

    @Override
    public final void onAttachedToEngine(FlutterPluginBinding binding) {
        Intrinsics.checkNotNullParameter(binding, "binding");
        this.context = binding.getApplicationContext();
        // Dart code must open a channel with this same name for its calls to reach onMethodCall.
        MethodChannel newChannel = new MethodChannel(binding.getBinaryMessenger(), "com.zallania.app/monitor");
        this.channel = newChannel;
        newChannel.setMethodCallHandler(this);
    }

    @Override
    public final void onDetachedFromEngine(FlutterPluginBinding binding) {
        Intrinsics.checkNotNullParameter(binding, "binding");
        MethodChannel currentChannel = this.channel;
        if (currentChannel != null) {
            // Clearing the handler stops further calls from reaching this instance after the
            // engine detaches it.
            currentChannel.setMethodCallHandler(null);
        }
        this.channel = null;
        this.context = null;
    }

    @Override
    public final void onMethodCall(MethodCall call, Result result) {
        Intrinsics.checkNotNullParameter(call, "call");
        Object method = call.method;
        Iterable entrySet;
        int capacity;
        if (method != null) {
            // Dispatch first matches the string hash and then checks equals. A null method, or a
            // name that only shares a hash with a case, falls through to notImplemented at the
            // end.
            switch (((String) method).hashCode()) {
                case -2123027584:
                    if (method.equals("reportHandledError")) {
                        String error = (String) call.argument("error");
                        // A missing error or stackTrace argument becomes an empty string, so the
                        // text built below never contains the word null.
                        String errorStr = error != null ? error : "";
                        String stackTrace = (String) call.argument("stackTrace");
                        String stackTraceStr = stackTrace != null ? stackTrace : "";
                        String reasonArg = (String) call.argument("reason");
                        Map extras = (Map) call.argument("extras");
                        Map linkedHashMap;
                        // extras is copied into an insertion-ordered map with String.valueOf keys
                        // and toString values. A null value becomes "", so the later JSON output
                        // keeps every key.
                        if (!(extras == null || (entrySet = extras.entrySet()) == null)) {
                            // The capacity is the Kotlin sizing for the entry count, raised to at
                            // least 16. For example, 3 entries give a computed capacity of 5,
                            // which becomes 16.
                            capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(entrySet, 10));
                            if (capacity < 16) {
                                capacity = 16;
                            }
                            linkedHashMap = new LinkedHashMap(capacity);
                            Iterator it = entrySet.iterator();
                            while (it.hasNext()) {
                                Map.Entry entry = (Map.Entry) it.next();
                                String key = String.valueOf(entry.getKey());
                                Object value = entry.getValue();
                                String valueStr = value != null ? value.toString() : null;
                                linkedHashMap.put(key, valueStr != null ? valueStr : "");
                            }
                        } else {
                            linkedHashMap = null;
                        }
                        if (linkedHashMap == null) {
                            // Null extras or a null entry set give an empty map, so the isEmpty check
                            // below still has a map.
                            linkedHashMap = MapsKt.emptyMap();
                        }
                        // The thread is captured here, before scheduling, so the task gets the
                        // thread that received the channel call rather than the thread that runs
                        // the task.
                        Thread currentThread = Thread.currentThread();
                        // The exception carries the error text as its message. Its Java stack is
                        // filled in at this point, while the Dart stack trace travels only in the
                        // text record built below.
                        RuntimeException runtimeException = new RuntimeException(errorStr);
                        // When no reason is given, the error text is used as the reason.
                        String reason = reasonArg != null ? reasonArg : errorStr;
                        // The task is scheduled only when e5_2.a is true and U0_2.g() is not null.
                        // In every other case only the text record below is written.
                        if (e5_2.a) {
                            U0_2 crashReport = U0_2.g();
                            if (crashReport != null) {
                                ConfigItem moduleConfig = ModuleRegistryHolder.registry.getItem("error_report");
                                // Reporting goes ahead when there is no "error_report" config or
                                // it is another type. An ErrorReportConfig goes ahead only if it is
                                // enabled.
                                if (moduleConfig == null || !(moduleConfig instanceof ErrorReportConfig) || ((ErrorReportConfig) moduleConfig).enabled) {
                                    S0_2 task = new S0_2(crashReport, currentThread, runtimeException, reason, 0);
                                    // The handler is created lazily on first use with the looper
                                    // from y.d_2.w(), and later reports reuse it.
                                    if (J5.a_2.g == null) {
                                        J5.a_2.g = new Handler(y.d_2.w());
                                    }
                                    // The task is posted with a delay of 0, so it runs on that
                                    // handler's thread after this method returns.
                                    y.d_2.c(task, 0L, J5.a_2.g);
                                } else {
                                    e5_2.o("java error report is disabled, please modify your project's setting");
                                }
                            }
                        }
                        // The record is the reason (or the error text), then the stack trace on a
                        // new line if it is not blank, then the extras as JSON on a new line if
                        // there are any. Example: reason "timeout", a blank stack and extras {a=1}
                        // give timeout, a newline, and {"a":"1"}.
                        StringBuilder builder = new StringBuilder();
                        if (reasonArg == null) {
                            reasonArg = errorStr;
                        }
                        builder.append(reasonArg);
                        if (!StringsKt.isBlank(stackTraceStr)) {
                            builder.append('\n');
                            builder.append(stackTraceStr);
                        }
                        if (!linkedHashMap.isEmpty()) {
                            builder.append('\n');
                            builder.append(new JSONObject(linkedHashMap).toString());
                        }
                        String text = builder.toString();
                        if (text == null) {
                            text = "null";
                        }
                        // The record is passed with level "E" and the tag monitor_handled_error,
                        // whether or not the report task was scheduled.
                        M0_2.a("E", "monitor_handled_error", text);
                        // The call succeeds even when reporting was skipped or disabled, so Dart
                        // cannot tell from the result whether a report was sent.
                        result.success(Boolean.TRUE);
                        return;
                    }
                    break;
                case -1529535757:
                    if (method.equals("clearUserId")) {
                        Context applicationContext = this.context;
                        // clearUserId passes an empty string to the same two calls that
                        // updateUserId uses. When there is no context, or e5_2.a or d0_2.z() is
                        // false, the call does nothing but still returns success.
                        if (applicationContext != null && e5_2.a && d0_2.z()) {
                            e5_2.w(applicationContext, "");
                            X2_2.n(102, "");
                        }
                        result.success(Boolean.TRUE);
                        return;
                    }
                    break;
                case -1410286843:
                    if (method.equals("triggerHostJavaCrash")) {
                        // The reply is sent before the crash is posted, so the Dart caller
                        // receives true before the main thread runs the trigger. Mode 0 selects
                        // the call that HostCrashTrigger runs.
                        result.success(Boolean.TRUE);
                        postToMainThread(new HostCrashTrigger(0, this, MonitorPlugin.class, "triggerHostJavaCrash", "triggerHostJavaCrash()V", 0, 0));
                        return;
                    }
                    break;
                case -884287377:
                    if (method.equals("updateUserId")) {
                        String userIdArg = (String) call.argument("userId");
                        String newUserId = userIdArg != null ? userIdArg : "";
                        Context applicationContext2 = this.context;
                        if (applicationContext2 != null && e5_2.a && d0_2.z()) {
                            e5_2.w(applicationContext2, newUserId);
                            X2_2.n(102, newUserId);
                        }
                        result.success(Boolean.TRUE);
                        return;
                    }
                    break;
                case -731504672:
                    if (method.equals("initializeNativeSdks")) {
                        Context appContext = this.context;
                        // The context is null before the plugin is attached or after it is
                        // detached. Setup then fails without touching the SDK.
                        if (appContext == null) {
                            result.error("NO_CONTEXT", "Application context unavailable", null);
                            return;
                        }
                        Object arguments = call.arguments;
                        NativeMonitorConfig config = null;
                        Map configMap;
                        // The arguments must be a map. Any other type, including null, gives
                        // INVALID_ARGS.
                        if (arguments instanceof Map) {
                            configMap = (Map) arguments;
                        } else {
                            configMap = null;
                        }
                        if (configMap == null) {
                            result.error("INVALID_ARGS", "Missing native monitor config", null);
                            return;
                        }
                        Object appIdValue = configMap.get("nativeAppId");
                        String appId;
                        // Each string setting is accepted only if it is a String. A missing key or
                        // a value of any other type becomes "", and a blank value is treated as
                        // absent later.
                        if (appIdValue instanceof String) {
                            appId = (String) appIdValue;
                        } else {
                            appId = null;
                        }
                        boolean debugMode = false;
                        if (appId == null) {
                            appId = "";
                        }
                        Object appKeyValue = configMap.get("nativeAppKey");
                        String appKey;
                        if (appKeyValue instanceof String) {
                            appKey = (String) appKeyValue;
                        } else {
                            appKey = null;
                        }
                        if (appKey == null) {
                            appKey = "";
                        }
                        Object appVersionValue = configMap.get("appVersion");
                        String appVersion;
                        if (appVersionValue instanceof String) {
                            appVersion = (String) appVersionValue;
                        } else {
                            appVersion = null;
                        }
                        if (appVersion == null) {
                            appVersion = "";
                        }
                        // nativeAppId, nativeAppKey and appVersion are required. If any of them
                        // is blank, the optional fields are never read and the call fails
                        // as incomplete.
                        boolean appIdBlank = StringsKt.isBlank(appId);
                        if (!appIdBlank) {
                            boolean appKeyBlank = StringsKt.isBlank(appKey);
                            if (!appKeyBlank) {
                                boolean appVersionBlank = StringsKt.isBlank(appVersion);
                                boolean complete = false;
                                if (!appVersionBlank) {
                                    complete = true;
                                }
                                if (complete) {
                                    Object buildNumberValue = configMap.get("buildNumber");
                                    String buildNumber;
                                    if (buildNumberValue instanceof String) {
                                        buildNumber = (String) buildNumberValue;
                                    } else {
                                        buildNumber = null;
                                    }
                                    if (buildNumber == null) {
                                        buildNumber = "";
                                    }
                                    Object appChannelValue = configMap.get("appChannel");
                                    String appChannel;
                                    if (appChannelValue instanceof String) {
                                        appChannel = (String) appChannelValue;
                                    } else {
                                        appChannel = null;
                                    }
                                    if (appChannel == null) {
                                        appChannel = "";
                                    }
                                    Object deviceIdValue = configMap.get("deviceId");
                                    String deviceId;
                                    if (deviceIdValue instanceof String) {
                                        deviceId = (String) deviceIdValue;
                                    } else {
                                        deviceId = null;
                                    }
                                    if (deviceId == null) {
                                        deviceId = "";
                                    }
                                    Object deviceModelValue = configMap.get("deviceModel");
                                    String deviceModel;
                                    if (deviceModelValue instanceof String) {
                                        deviceModel = (String) deviceModelValue;
                                    } else {
                                        deviceModel = null;
                                    }
                                    if (deviceModel == null) {
                                        deviceModel = "";
                                    }
                                    Object userIdValue = configMap.get("userId");
                                    String userId;
                                    if (userIdValue instanceof String) {
                                        userId = (String) userIdValue;
                                    } else {
                                        userId = null;
                                    }
                                    if (userId == null) {
                                        userId = "";
                                    }
                                    // debugMode stays false unless the value is an actual Boolean,
                                    // so a string such as "true" is ignored.
                                    Object debugModeValue = configMap.get("debugMode");
                                    Boolean debugModeArg;
                                    if (debugModeValue instanceof Boolean) {
                                        debugModeArg = (Boolean) debugModeValue;
                                    } else {
                                        debugModeArg = null;
                                    }
                                    if (debugModeArg != null) {
                                        debugMode = debugModeArg.booleanValue();
                                    }
                                    // The optional strings may be empty here. initBugly copies
                                    // buildNumber, deviceId, deviceModel and userId only when they
                                    // are not blank, and copies appChannel as given.
                                    config = new NativeMonitorConfig(appId, appKey, appVersion, buildNumber, appChannel, deviceId, deviceModel, userId, debugMode);
                                }
                            }
                        }
                        // config is still null only when one of the three required fields was
                        // blank.
                        if (config == null) {
                            result.error("INVALID_ARGS", "Native monitor config is incomplete", null);
                            return;
                        }
                        try {
                            // After a successful setup, a later call also returns true but does
                            // not apply its new config, because initBugly skips whenever the flag
                            // is already set.
                            initBugly(appContext, config);
                            result.success(Boolean.TRUE);
                            return;
                        } catch (Throwable e) {
                            // The failure message is the throwable's toString, which gives its
                            // class name followed by its message.
                            result.error("MONITOR_INIT_FAILED", e.toString(), null);
                            return;
                        }
                    }
                    break;
                case 107332:
                    if (method.equals("log")) {
                        String levelArg = (String) call.argument("level");
                        String level = levelArg != null ? levelArg : "";
                        String tagArg = (String) call.argument("tag");
                        String tag = tagArg != null ? tagArg : "";
                        String messageArg = (String) call.argument("message");
                        String message = messageArg != null ? messageArg : "";
                        Map map = (Map) call.argument("extras");
                        Map linkedHashMap2;
                        // extras is turned into strings the same way as in reportHandledError:
                        // String.valueOf keys, and "" for null values.
                        if (!(map == null || (entrySet = map.entrySet()) == null)) {
                            capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(entrySet, 10));
                            if (capacity < 16) {
                                capacity = 16;
                            }
                            linkedHashMap2 = new LinkedHashMap(capacity);
                            Iterator it2 = entrySet.iterator();
                            while (it2.hasNext()) {
                                Map.Entry entry2 = (Map.Entry) it2.next();
                                String key2 = String.valueOf(entry2.getKey());
                                Object value2 = entry2.getValue();
                                String valueStr2 = value2 != null ? value2.toString() : null;
                                linkedHashMap2.put(key2, valueStr2 != null ? valueStr2 : "");
                            }
                        } else {
                            linkedHashMap2 = null;
                        }
                        if (linkedHashMap2 == null) {
                            linkedHashMap2 = MapsKt.emptyMap();
                        }
                        // Extras are appended after a space as " extras=" followed by JSON.
                        // Example: message "ready" with extras {n=2} becomes ready
                        // extras={"n":"2"}.
                        String finalMessage = message;
                        if (!linkedHashMap2.isEmpty()) {
                            finalMessage = finalMessage + " extras=" + new JSONObject(linkedHashMap2);
                        }
                        // debug maps to D, error to E and warning to W. Any other level, including
                        // "", "info" or a string that only shares a hash, is sent as I.
                        switch (level.hashCode()) {
                            case 95458899:
                                if (level.equals("debug")) {
                                    M0_2.a("D", tag, finalMessage);
                                    break;
                                }
                                M0_2.a("I", tag, finalMessage);
                                break;
                            case 96784904:
                                if (level.equals("error")) {
                                    M0_2.a("E", tag, finalMessage);
                                    break;
                                }
                                M0_2.a("I", tag, finalMessage);
                                break;
                            case 1124446108:
                                if (level.equals("warning")) {
                                    M0_2.a("W", tag, finalMessage);
                                    break;
                                }
                                M0_2.a("I", tag, finalMessage);
                                break;
                            default:
                                M0_2.a("I", tag, finalMessage);
                                break;
                        }
                        result.success(Boolean.TRUE);
                        return;
                    }
                    break;
                case 940424367:
                    if (method.equals("triggerHostException")) {
                        result.success(Boolean.TRUE);
                        // Mode 2 runs the same call in HostCrashTrigger as mode 0, so this method
                        // and triggerHostJavaCrash behave alike. Here too the reply is sent before
                        // the post.
                        postToMainThread(new HostCrashTrigger(0, this, MonitorPlugin.class, "triggerHostJavaCrash", "triggerHostJavaCrash()V", 0, 2));
                        return;
                    }
                    break;
                case 1321791024:
                    if (method.equals("triggerHostNativeCrash")) {
                        result.success(Boolean.TRUE);
                        // Mode 1 selects the other call in HostCrashTrigger, which differs from
                        // modes 0 and 2 only in the number passed.
                        postToMainThread(new HostCrashTrigger(0, this, MonitorPlugin.class, "triggerHostNativeCrash", "triggerHostNativeCrash()V", 0, 1));
                        return;
                    }
                    break;
            }
        }
        // Reached for a null method, for unknown names, and for names whose hash matches a case
        // while the text differs.
        result.notImplemented();
    }
}
