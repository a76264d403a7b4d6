/*
 * Answers Flutter queries about which accessibility services are enabled, and pushes the same
 * information as events when the system reports a change. Each query reads the enabled-service
 * list again from the system AccessibilityManager. It falls back to an empty list when there is no
 * context, no manager or an exception, then classifies the list with the static TalkBack and
 * screen-reader tests. onAttachedToEngine stores the application context and manager and registers
 * both channels; onDetachedFromEngine undoes this, calling stopListening while the manager is
 * still held. The two listener classes feed changes into notifyState, which only emits once an
 * event sink is set.
 */
package app.imageconvert;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import app.platform.PlatformBridge;
import app.dialog.TaskRunnable;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.accessibility.AccessibilityManager;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

/**
 * Reports enabled accessibility services (TalkBack and other screen readers) to Flutter.
 */
public final class AccessibilityPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    /**
     * Cached at attach time and read by stopListening to unregister listeners; null when the
     * system service is not an AccessibilityManager, and after detach.
     */
    public AccessibilityManager accessibilityManager;
    /**
     * Application context; while it is null (before attach or after detach) getEnabledServices
     * returns an empty list and getEnabledSpokenServiceIds answers with an empty list.
     */
    public Context context;
    public EventChannel eventChannel;
    /**
     * Stream sink for state events; notifyState does nothing while it is null, and detach clears
     * it.
     */
    public EventChannel.EventSink eventSink;
    /**
     * Bound to the main looper; stopListening uses it to cancel the pending timeoutRunnable.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public String lastServiceId;
    public MethodChannel methodChannel;
    public AccessibilityStateListener stateListener;
    public TaskRunnable timeoutRunnable;
    /**
     * Removed from the manager only on API 33 and later; stopListening drops the reference
     * whenever it holds a manager.
     */
    public AccessibilityServicesListener servicesListener;

    /**
     * Returns true as soon as one service passes isTalkBackService; an empty list gives false.
     */
    public static boolean hasTalkBackService(List<AccessibilityServiceInfo> services) {
        for (AccessibilityServiceInfo info : services) {
            if (isTalkBackService(info)) {
                return true;
            }
        }
        return false;
    }

    // A third-party screen reader is an enabled service other than TalkBack that requests touch exploration
    public static boolean hasThirdPartyScreenReader(List<AccessibilityServiceInfo> services, boolean talkBackEnabled) {
        // When TalkBack is already enabled the answer is false without looking at the list, so
        // both callers here pass hasTalkBackService computed on the same list.
        if (!talkBackEnabled) {
            for (AccessibilityServiceInfo info : services) {
                if (isTalkBackService(info)) {
                    continue;
                }
                // Missing resolve or service info becomes empty package and class strings, so for
                // such a service only the id checks can match.
                ResolveInfo resolveInfo = info.getResolveInfo();
                ServiceInfo serviceInfo = resolveInfo != null ? resolveInfo.serviceInfo : null;
                String packageName = serviceInfo != null && serviceInfo.packageName != null ? serviceInfo.packageName : "";
                String className = serviceInfo != null && serviceInfo.name != null ? serviceInfo.name : "";
                String id = info.getId();
                if (id == null) {
                    id = "";
                }
                // All comparisons ignore case. A service is skipped when its class, id or package
                // matches one of the listed non-screen-reader names, and it counts only if it also
                // sets FLAG_REQUEST_TOUCH_EXPLORATION_MODE. For example, a service in an unrelated
                // package that sets that flag returns true, while the same service without the
                // flag is passed over.
                if (!StringsKt.contains(className, "SelectToSpeak", true)
                        && !StringsKt.contains(id, "selecttospeak", true)
                        && !packageName.equalsIgnoreCase("com.android.settings")
                        && !StringsKt.contains(id, "AccessibilityMenu", true)
                        && !StringsKt.contains(packageName, "com.miui.voiceassist", true)
                        && !StringsKt.contains(packageName, "com.miui.accessibility", true)
                        && (info.flags & AccessibilityServiceInfo.FLAG_REQUEST_TOUCH_EXPLORATION_MODE) != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Both halves must hold, ignoring case: the package equals or contains talkback, or the id
     * contains the TalkBack package; and the class name or id contains TalkBackService. For
     * example, package com.google.android.marvin.talkback with a class ending in TalkBackService
     * gives true, while the same package with a class and id lacking TalkBackService gives false.
     */
    public static boolean isTalkBackService(AccessibilityServiceInfo info) {
        ResolveInfo resolveInfo = info.getResolveInfo();
        ServiceInfo serviceInfo = resolveInfo != null ? resolveInfo.serviceInfo : null;
        String packageName = serviceInfo != null && serviceInfo.packageName != null ? serviceInfo.packageName : "";
        String className = serviceInfo != null && serviceInfo.name != null ? serviceInfo.name : "";
        String id = info.getId();
        if (id == null) {
            id = "";
        }
        return (packageName.equalsIgnoreCase("com.google.android.marvin.talkback")
                || StringsKt.contains(packageName, "talkback", true)
                || StringsKt.contains(id, "com.google.android.marvin.talkback", true))
                && (StringsKt.contains(className, "TalkBackService", true)
                || StringsKt.contains(id, "TalkBackService", true));
    }

    /**
     * Queries every feedback type through FEEDBACK_ALL_MASK on each call, with no caching. A
     * missing context, a service of another type, a null list or any exception all produce an
     * empty list, so callers never get null.
     */
    public final List<AccessibilityServiceInfo> getEnabledServices() {
        Context context = this.context;
        if (context == null) {
            return CollectionsKt.emptyList();
        }
        try {
            Object systemService = context.getSystemService(Context.ACCESSIBILITY_SERVICE);
            AccessibilityManager manager = systemService instanceof AccessibilityManager ? (AccessibilityManager) systemService : null;
            if (manager != null) {
                List<AccessibilityServiceInfo> services = manager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);
                if (services != null) {
                    return services;
                }
            }
            return CollectionsKt.emptyList();
        } catch (Exception err) {
            err.getMessage();
            return CollectionsKt.emptyList();
        }
    }

    /**
     * Until this runs, context stays null and every query answers with empty or false results.
     */
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        Context appContext = binding.getApplicationContext();
        this.context = appContext;
        BinaryMessenger messenger = binding.getBinaryMessenger();
        MethodChannel channel = new MethodChannel(messenger, "com.zallania.app/accessibility_service");
        this.methodChannel = channel;
        channel.setMethodCallHandler(this);
        // The manager cached here is the one stopListening later unregisters from; it stays null
        // if the service is of another type.
        Object systemService = appContext.getSystemService(Context.ACCESSIBILITY_SERVICE);
        this.accessibilityManager = systemService instanceof AccessibilityManager ? (AccessibilityManager) systemService : null;
        EventChannel events = new EventChannel(messenger, "com.zallania.app/accessibility_service_events");
        this.eventChannel = events;
        events.setStreamHandler(new PlatformBridge(28, this));
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        MethodChannel channel = this.methodChannel;
        if (channel != null) {
            channel.setMethodCallHandler(null);
        }
        this.methodChannel = null;
        // stopListening runs before accessibilityManager is cleared below, because it skips all
        // its cleanup when no manager is held.
        stopListening();
        this.eventSink = null;
        EventChannel events = this.eventChannel;
        if (events != null) {
            events.setStreamHandler(null);
        }
        this.eventChannel = null;
        this.accessibilityManager = null;
        this.context = null;
    }

    /**
     * A null method name falls through to result.notImplemented(), the same as an unknown one.
     */
    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        String method = call.method;
        if (method != null) {
            switch (method) {
                case "isTalkBackEnabled":
                    // Reports a Boolean computed from the full enabled list.
                    result.success(hasTalkBackService(getEnabledServices()));
                    return;
                // Unlike the other branches, this one filters with FEEDBACK_SPOKEN and looks the
                // manager up again instead of using getEnabledServices. An exception keeps the
                // empty list, and services with a null id are left out.
                case "getEnabledSpokenServiceIds": {
                    List<String> serviceIds = CollectionsKt.emptyList();
                    Context appContext = this.context;
                    if (appContext != null) {
                        try {
                            Object systemService = appContext.getSystemService(Context.ACCESSIBILITY_SERVICE);
                            AccessibilityManager manager = systemService instanceof AccessibilityManager ? (AccessibilityManager) systemService : null;
                            List<AccessibilityServiceInfo> services = manager != null ? manager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN) : null;
                            if (services == null) {
                                services = CollectionsKt.emptyList();
                            }
                            ArrayList<String> ids = new ArrayList<>();
                            for (AccessibilityServiceInfo info : services) {
                                String id = info.getId();
                                if (id != null) {
                                    ids.add(id);
                                }
                            }
                            serviceIds = ids;
                        } catch (Exception err) {
                            err.getMessage();
                        }
                    }
                    result.success(serviceIds);
                    return;
                }
                case "isThirdPartyScreenReaderEnabled": {
                    List<AccessibilityServiceInfo> services = getEnabledServices();
                    // The TalkBack result is passed in, so this reports false whenever TalkBack is
                    // on.
                    result.success(hasThirdPartyScreenReader(services, hasTalkBackService(services)));
                    return;
                }
                // Returns the ids of enabled services of every feedback type, skipping null ids.
                case "getEnabledServiceIds": {
                    ArrayList<String> ids = new ArrayList<>();
                    for (AccessibilityServiceInfo info : getEnabledServices()) {
                        String id = info.getId();
                        if (id != null) {
                            ids.add(id);
                        }
                    }
                    result.success(ids);
                    return;
                }
                default:
                    break;
            }
        }
        result.notImplemented();
    }

    /**
     * Returns early with no system query when no sink is set. Otherwise it builds one event map
     * from a fresh service list: source is the caller's label, serviceIds holds the non-null ids,
     * and both flags come from the same list, so thirdPartyScreenReaderEnabled is false whenever
     * talkBackEnabled is true.
     */
    public final void notifyState(String source) {
        EventChannel.EventSink sink = this.eventSink;
        if (sink == null) {
            return;
        }
        List<AccessibilityServiceInfo> services = getEnabledServices();
        ArrayList<String> serviceIds = new ArrayList<>();
        for (AccessibilityServiceInfo info : services) {
            String id = info.getId();
            if (id != null) {
                serviceIds.add(id);
            }
        }
        boolean talkBackEnabled = hasTalkBackService(services);
        boolean thirdPartyEnabled = hasThirdPartyScreenReader(services, talkBackEnabled);
        sink.success(MapsKt.mapOf(
                new Pair<String, Object>("source", source),
                new Pair<String, Object>("serviceIds", serviceIds),
                new Pair<String, Object>("talkBackEnabled", talkBackEnabled),
                new Pair<String, Object>("thirdPartyScreenReaderEnabled", thirdPartyEnabled)));
    }

    /**
     * All cleanup sits inside the manager check, so with no manager held neither the listeners nor
     * the timeout callback are touched. Each removal catches its own exception, so one failure
     * does not stop the remaining steps.
     */
    public final void stopListening() {
        AccessibilityManager manager = this.accessibilityManager;
        if (manager != null) {
            try {
                AccessibilityStateListener listener = this.stateListener;
                if (listener != null) {
                    manager.removeAccessibilityStateChangeListener(listener);
                }
            } catch (Exception ignored) {
            }
            this.stateListener = null;
            // The services-state listener API exists only from API 33, so older devices skip its
            // removal. NoSuchMethodError is caught separately because it is an Error, not an
            // Exception.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                try {
                    AccessibilityServicesListener listener = this.servicesListener;
                    if (listener != null) {
                        manager.removeAccessibilityServicesStateChangeListener(listener);
                    }
                } catch (NoSuchMethodError e) {
                    e.getMessage();
                } catch (Exception ignored2) {
                }
            }
            this.servicesListener = null;
            // Cancels the pending timeout on the main-thread handler before dropping the
            // reference.
            TaskRunnable taskRunnable = this.timeoutRunnable;
            if (taskRunnable != null) {
                this.handler.removeCallbacks(taskRunnable);
            }
            this.timeoutRunnable = null;
            this.lastServiceId = null;
        }
    }
}
