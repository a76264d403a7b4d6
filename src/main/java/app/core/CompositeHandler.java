/*
 * Serves several unrelated roles, chosen by a kind fixed at construction, with the three untyped
 * fields source, holder and store meaning something different in each role. It caches and corrects
 * camera output sizes per format, registers and looks up monitor modules by name, tracks the last
 * layout state per activity and notifies that activity's listeners, and drives
 * activity-recognition updates and permission checks for Flutter channels. It also formats a named
 * chain of values and relays a future's outcome into a completer. Each method casts the fields to
 * the types its own constructor put there, so calling it on an object built for another role fails
 * on a cast or a null field.
 */
package app.core;

import app.activity.ActivityRecognitionManager;
import app.activity.ActivityUpdateCode;
import app.callback.CallbackWrapper;
import app.crash.CrashDiagnosticUtil;
import device.QuirkRegistry;
import factory.DefaultModuleFactory;
import filter.ExcludedSizesFilter;
import future.FutureCallbacks;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.ListenableFuture;
import holder.TypedHolder;
import input.ContentInfoSource;
import kotlin.jvm.internal.Intrinsics;
import layout.LayoutState;
import app.monitor.log.MonitorLog;
import manager.PermissionManager;
import module.MonitorModule;
import monitor.ModuleFactory;
import node.LinkedValue;
import recognition.UpdatesRequestedLogger;
import permission.PermissionStatus;
import plugin.PluginInfo;
import plugin.PluginRegistry;
import app.activity.ActivityUpdatesFailureListener;
import recognition.TaskListener;
import sizes.OutputSizeCorrector;
import app.util.ViewIdGenerator;
import support.CancelledOperationException;
import text.Strings;
import window.ActivityLayoutListener;
import window.LayoutListenerRegistry;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.EventChannel.EventSink;
import io.flutter.plugin.common.EventChannel.StreamHandler;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Size;
import android.view.Surface;

import androidx.camera.camera2.internal.compat.quirk.ExcludedSupportedSizesQuirk;
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Preconditions;

import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityRecognitionClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.pravera.flutter_activity_recognition.service.ActivityRecognitionIntentReceiver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

public final class CompositeHandler implements MethodCallHandler, StreamHandler, ContentInfoSource, FutureCallback {
    /**
     * Set once by each constructor; only toString switches on it, and every other method trusts
     * the caller to use the matching role.
     */
    public final int kind;
    /**
     * Per role: the wrapped stream configuration map (kind 3), the concurrent module map (kind 4),
     * the holder of the listener registry (kind 5), the context (kind 2), the scheduled timeout
     * future (kind 0), the name (kind 7), or the Uri or future given to the three-argument
     * constructor.
     */
    public Object source;
    /**
     * Per role: the size corrector (kind 3), the module list (kind 4), the lock (kind 5), the
     * permission manager (kind 2), a flag (kind 0), the head node (kind 7), or the description or
     * completer from the three-argument constructor.
     */
    public Object holder;
    /**
     * Per role: the size cache (kind 3), the module factory (kind 4), the per-activity state map
     * (kind 5), the recognition manager (kind 2), the value bag (kind 0), the same node as holder
     * (kind 7), or the fallback Uri or operation name.
     */
    public Object store;
    /** Kind 2: the activity binding, set while an activity is attached. */
    public ActivityPluginBinding activityBinding;

    /**
     * Generic role: stores three values as given, such as the content Uris and description read by
     * the ContentInfoSource methods, or the future, completer and operation name read by onSuccess
     * and onFailure.
     */
    public CompositeHandler(Object first, Object second, Comparable third, int kind) {
        this.kind = kind;
        source = first;
        holder = second;
        store = third;
    }

    /**
     * Starts with only the context; store, holder and activityBinding must be set before the
     * channel methods run, or onListen and the permission calls throw and every method call is
     * rejected.
     */
    public CompositeHandler(Context ctx) {
        this.kind = 2;
        Intrinsics.checkNotNullParameter(ctx, "context");
        source = ctx;
    }

    /**
     * The lock in holder guards the map in store, which keeps the last layout state per activity;
     * weak keys let an activity's entry go once nothing else references it.
     */
    public CompositeHandler(TypedHolder mgr) {
        this.kind = 5;
        source = mgr;
        holder = new ReentrantLock();
        store = new WeakHashMap();
    }

    /**
     * store starts as an empty cache from format to corrected sizes, source wraps the raw map, and
     * holder supplies the quirks used to correct each list.
     */
    public CompositeHandler(StreamConfigurationMap map, OutputSizeCorrector corrector) {
        this.kind = 3;
        store = new HashMap();
        new HashMap();
        new HashMap();
        source = new TypedHolder(13, map);
        holder = corrector;
    }

    /**
     * Schedules an ErrorCallback 2000 ms (two seconds) out on the bag's scheduler and keeps the
     * returned future in source; the flag in holder starts false.
     */
    public CompositeHandler(LinkedValue bag) {
        this.kind = 0;
        store = bag;
        holder = new AtomicBoolean(false);
        source = ((ExecutorHolder) bag.link).scheduler.schedule(new ErrorCallback(this, 1), 2000L, TimeUnit.MILLISECONDS);
    }

    /**
     * holder and store start as the same fresh node; toString prints the chain starting at the
     * node after holder, so the head node's own value is never shown.
     */
    public CompositeHandler(String name) {
        this.kind = 7;
        store = holder = new LinkedValue(18);
        source = name;
    }

    /**
     * Only kind 4 fills fields here, with the module map and the list read by isModuleRegistered;
     * any other kind leaves all three fields null.
     */
    public CompositeHandler(int kind) {
        this.kind = kind;
        switch (kind) {
            case 4:
                source = new ConcurrentHashMap();
                holder = new ArrayList();
                return;
            default:
                return;
        }
    }

    /**
     * The ContentInfoSource methods expose the three-argument constructor's values: source as the
     * Uri, store as the fallback Uri and holder as the description; close does nothing and getData
     * is always null.
     */
    @Override // ContentInfoSource
    public final Uri getUri() {
        return (Uri) source;
    }

    @Override // ContentInfoSource
    public final void close() {
    }

    @Override // ContentInfoSource
    public final Uri getFallbackUri() {
        return (Uri) store;
    }

    @Override // ContentInfoSource
    public final Object getData() {
        return null;
    }

    /**
     * Returns a copy of the corrected sizes for format i, computing them on the first request and
     * serving later ones from the cache in store. Correction may add two sizes for one device and
     * format, then drops the sizes that the excluded-sizes quirk lists for the current device,
     * camera id and format. Example: format 256 on camera "0" of the first matched device removes
     * 4160x3120 and 4000x3000 before caching.
     */
    public final Size[] getOutputSizes2(int i) {
        HashMap sizeCache = (HashMap) store;
        if (sizeCache.containsKey(i)) {
            Size[] cachedSizes = (Size[]) sizeCache.get(i);
            if (cachedSizes == null) {
                return null;
            }
            // Each hit hands out a clone, so a caller that edits its array cannot change what
            // later calls receive.
            return (Size[]) ((Size[]) sizeCache.get(i)).clone();
        }
        TypedHolder mapHolder = (TypedHolder) source;
        Size[] outputSizes = ((StreamConfigurationMap) mapHolder.value).getOutputSizes(i);
        // A null or empty raw list is returned as is and is not cached, so the map is asked again
        // on the next call.
        if (outputSizes == null || outputSizes.length == 0) {
            android.support.v4.media.session.b_2.F("StreamConfigurationMapCompat");
            return outputSizes;
        }
        OutputSizeCorrector corrector = (OutputSizeCorrector) holder;
        corrector.getClass();
        ArrayList sizeList = new ArrayList(Arrays.asList(outputSizes));
        // Sizes are added only when the extra-sizes quirk is present and only for format 34 on one
        // device model; for anything else the array is empty and the list is unchanged.
        if (corrector.extraSizesQuirk != null) {
            Size[] extraSizes = (i == 34 && "motorola".equalsIgnoreCase(Build.BRAND) && "moto e5 play".equalsIgnoreCase(Build.MODEL)) ? new Size[]{new Size(1440, 1080), new Size(960, 720)} : new Size[0];
            if (extraSizes.length > 0) {
                sizeList.addAll(Arrays.asList(extraSizes));
            }
        }
        ExcludedSizesFilter sizesFilter = (ExcludedSizesFilter) corrector.excludedSizesFilter;
        sizesFilter.getClass();
        List excludedSizes;
        // With no excluded-sizes quirk registered nothing is removed; otherwise the first branch
        // whose brand and device match picks the list, which stays empty unless the camera id and
        // format also match.
        if (QuirkRegistry.quirks.get(ExcludedSupportedSizesQuirk.class) == null) {
            excludedSizes = new ArrayList();
        } else {
            String cameraId = sizesFilter.cameraId;
            String brand = Build.BRAND;
            ArrayList sizes;
            if ("OnePlus".equalsIgnoreCase(brand) && "OnePlus6".equalsIgnoreCase(Build.DEVICE)) {
                sizes = new ArrayList();
                if (cameraId.equals("0") && i == 256) {
                    sizes.add(new Size(4160, 3120));
                    sizes.add(new Size(4000, 3000));
                }
                excludedSizes = sizes;
            } else if ("OnePlus".equalsIgnoreCase(brand) && "OnePlus6T".equalsIgnoreCase(Build.DEVICE)) {
                sizes = new ArrayList();
                if (cameraId.equals("0") && i == 256) {
                    sizes.add(new Size(4160, 3120));
                    sizes.add(new Size(4000, 3000));
                }
                excludedSizes = sizes;
            } else if ("HUAWEI".equalsIgnoreCase(brand) && "HWANE".equalsIgnoreCase(Build.DEVICE)) {
                sizes = new ArrayList();
                if (cameraId.equals("0") && (i == 34 || i == 35)) {
                    sizes.add(new Size(720, 720));
                    sizes.add(new Size(400, 400));
                }
                excludedSizes = sizes;
            } else if (ExcludedSupportedSizesQuirk.f()) {
                sizes = new ArrayList();
                // For camera "0" format 34 removes eight sizes and format 35 removes a smaller
                // set; camera "1" removes the same list for both formats, and any other camera or
                // format removes nothing.
                if (cameraId.equals("0")) {
                    if (i != 34) {
                        if (i == 35) {
                            sizes.add(new Size(4128, 2322));
                            sizes.add(new Size(3088, 3088));
                            sizes.add(new Size(3264, 2448));
                            sizes.add(new Size(3264, 1836));
                            sizes.add(new Size(2048, 1536));
                            sizes.add(new Size(2048, 1152));
                            sizes.add(new Size(1920, 1080));
                        }
                    } else {
                        sizes.add(new Size(4128, 3096));
                        sizes.add(new Size(4128, 2322));
                        sizes.add(new Size(3088, 3088));
                        sizes.add(new Size(3264, 2448));
                        sizes.add(new Size(3264, 1836));
                        sizes.add(new Size(2048, 1536));
                        sizes.add(new Size(2048, 1152));
                        sizes.add(new Size(1920, 1080));
                    }
                } else if (cameraId.equals("1") && (i == 34 || i == 35)) {
                    sizes.add(new Size(3264, 2448));
                    sizes.add(new Size(3264, 1836));
                    sizes.add(new Size(2448, 2448));
                    sizes.add(new Size(1920, 1920));
                    sizes.add(new Size(2048, 1536));
                    sizes.add(new Size(2048, 1152));
                    sizes.add(new Size(1920, 1080));
                }
                excludedSizes = sizes;
            } else if (ExcludedSupportedSizesQuirk.e()) {
                sizes = new ArrayList();
                if (cameraId.equals("0")) {
                    if (i != 34) {
                        if (i == 35) {
                            sizes.add(new Size(2048, 1536));
                            sizes.add(new Size(2048, 1152));
                            sizes.add(new Size(1920, 1080));
                        }
                    } else {
                        sizes.add(new Size(4128, 3096));
                        sizes.add(new Size(4128, 2322));
                        sizes.add(new Size(3088, 3088));
                        sizes.add(new Size(3264, 2448));
                        sizes.add(new Size(3264, 1836));
                        sizes.add(new Size(2048, 1536));
                        sizes.add(new Size(2048, 1152));
                        sizes.add(new Size(1920, 1080));
                    }
                } else if (cameraId.equals("1") && (i == 34 || i == 35)) {
                    sizes.add(new Size(2576, 1932));
                    sizes.add(new Size(2560, 1440));
                    sizes.add(new Size(1920, 1920));
                    sizes.add(new Size(2048, 1536));
                    sizes.add(new Size(2048, 1152));
                    sizes.add(new Size(1920, 1080));
                }
                excludedSizes = sizes;
            } else if (!"REDMI".equalsIgnoreCase(brand) || !"joyeuse".equalsIgnoreCase(Build.DEVICE)) {
                android.support.v4.media.session.b_2.F("ExcludedSupportedSizesQuirk");
                excludedSizes = Collections.EMPTY_LIST;
            } else {
                sizes = new ArrayList();
                if (cameraId.equals("0") && i == 256) {
                    sizes.add(new Size(9280, 6944));
                }
                excludedSizes = sizes;
            }
        }
        // Size equality compares width and height, so removeAll drops every matching entry,
        // duplicates included, whatever their order in the raw list.
        if (!excludedSizes.isEmpty()) {
            sizeList.removeAll(excludedSizes);
        }
        // A list that the exclusions leave empty is still cached and returned, as an empty array.
        if (sizeList.isEmpty()) {
            android.support.v4.media.session.b_2.F("OutputSizesCorrector");
        }
        Size[] correctedSizes = (Size[]) sizeList.toArray(new Size[0]);
        // The cache keeps the corrected array itself and callers get a clone, so later calls see
        // the same result without repeating the device checks.
        sizeCache.put(i, correctedSizes);
        return (Size[]) correctedSizes.clone();
    }

    /**
     * Returns the module registered under className in source. With isRegister it first takes the
     * first registry plugin whose name equals className and, when no module is stored under that
     * name, creates one with the factory in store and records it with its plugin info. Empty names
     * and a failed API-level check return null before any lookup. Example: registering a name
     * absent from the registry creates nothing and logs that the name is null.
     */
    public final MonitorModule findOrRegisterModule(String className, boolean isRegister) {
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        if (!CrashDiagnosticUtil.isApiLevelAtLeast16()) {
            return null;
        }
        ConcurrentHashMap registeredModules = (ConcurrentHashMap) source;
        if (isRegister) {
            PluginRegistry.companion.getClass();
            PluginInfo target = null;
            Iterator it = ((Iterable) PluginRegistry.modules).iterator();
            while (it.hasNext()) {
                PluginInfo candidate = (PluginInfo) it.next();
                if (Intrinsics.areEqual(candidate.name, className)) {
                    target = candidate;
                    break;
                }
            }
            if (target != null) {
                String moduleName = target.name;
                if (!registeredModules.containsKey(moduleName)) {
                    // The factory is created on the first registration and reused for every later
                    // one.
                    if (((ModuleFactory) store) == null) {
                        store = new DefaultModuleFactory();
                    }
                    ModuleFactory moduleFactory = (ModuleFactory) store;
                    // A factory that returns null leaves nothing registered, so the lookup below
                    // misses and, since this is a registration, logs it.
                    MonitorModule instance = moduleFactory != null ? moduleFactory.create(target) : null;
                    if (instance != null) {
                        registeredModules.put(moduleName, instance);
                        instance.info = target;
                        MonitorLog.logger.info("RMonitor_plugins", Strings.concat("register module ", moduleName, " success."));
                    }
                }
            }
        }

        // Registration keys by the plugin's name, which equals className by the match above, so
        // this lookup finds a module registered just now.
        MonitorModule findResult = (MonitorModule) registeredModules.get(className);
        if (isRegister && findResult == null) {
            MonitorLog.logger.info("RMonitor_plugins", Strings.join(className, " is null."));
        }
        return findResult;
    }

    /**
     * Looks up without registering; true only when the module exists and the same instance is also
     * in the holder list.
     */
    public final boolean isModuleRegistered(String moduleName) {
        MonitorModule module = findOrRegisterModule(moduleName, false);
        return module != null && ((ArrayList) holder).contains(module);
    }

    @Override // ContentInfoSource
    public final ClipDescription getDescription() {
        return (ClipDescription) holder;
    }

    /**
     * Stores the new layout state for the activity under the lock and, only when it differs from
     * the stored one, passes it to each listener bound to that activity. Listeners are called
     * after the lock is released, so a callback runs without holding it, and the copy-on-write
     * list lets iteration go on while listeners are added or removed.
     */
    public final void updateActivityState(Activity activity, LayoutState state) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        ReentrantLock lock = (ReentrantLock) holder;
        lock.lock();
        WeakHashMap layoutStates = (WeakHashMap) store;
        try {
            // An equal state returns early, so repeating the same layout notifies nobody; a null
            // state throws here, since equals is called on it.
            if (state.equals(layoutStates.get(activity))) {
                return;
            }
            layoutStates.put(activity, state);
        } finally {
            lock.unlock();
        }
        LayoutListenerRegistry registry = (LayoutListenerRegistry) ((TypedHolder) source).value;
        for (ActivityLayoutListener listener : (CopyOnWriteArrayList<ActivityLayoutListener>) registry.listeners) {
            if (listener.activity.equals(activity)) {
                // lastState is set before the callback, so the listener already holds the state it
                // is being told about.
                listener.lastState = state;
                listener.callback.accept(state);
            }
        }
    }

    /**
     * Starts activity-recognition updates for the sink. A client left from an earlier listen is
     * stopped first, the sink is wrapped as the manager's callback, the manager is registered for
     * preference changes, the stored result and error keys are cleared, and a broadcast to the
     * receiver is requested with a 1000 ms detection interval.
     */
    @Override
    public final void onListen(Object arguments, EventSink sink) {
        ActivityRecognitionManager processSampler = (ActivityRecognitionManager) store;
        // Without a recognition manager the call throws before the sink is used.
        if (processSampler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activityRecognitionManager");
            throw null;
        }
        CallbackWrapper callbackWrapper = new CallbackWrapper(sink);
        Context context = (Context) source;
        Intrinsics.checkNotNullParameter(context, "context");
        // A non-null client means updates were started before; they are stopped before the
        // callback is replaced.
        if (processSampler.client != null) {
            processSampler.stopUpdates(context);
        }
        processSampler.callback = callbackWrapper;
        String prefsName = "com.pravera.flutter_activity_recognition.prefs.ACTIVITY_RECOGNITION_RESULT";
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, 0);
        // commit writes synchronously, so the old result and error keys are gone before updates
        // are requested.
        if (sharedPreferences != null) {
            sharedPreferences.registerOnSharedPreferenceChangeListener(processSampler);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.remove("ACTIVITY_DATA");
            edit.remove("ACTIVITY_ERROR");
            edit.commit();
        }
        Intent intent = new Intent(context, (Class<?>) ActivityRecognitionIntentReceiver.class);
        // From API S on, a pending intent must state its mutability; it is mutable so the system
        // can add the recognition results to it.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE;
        }
        // Request code 200 with the same intent names one pending intent, which
        // FLAG_UPDATE_CURRENT updates in place on later calls.
        PendingIntent broadcast = PendingIntent.getBroadcast(context, 200, intent, flags);
        Intrinsics.checkNotNullExpressionValue(broadcast, "getBroadcast(...)");
        processSampler.pendingIntent = broadcast;
        ActivityRecognitionClient recognitionClient = ActivityRecognition.getClient(context);
        processSampler.client = recognitionClient;
        PendingIntent pendingIntent = processSampler.pendingIntent;
        Intrinsics.checkNotNull(pendingIntent);
        // Two listeners are attached on the main executor; both are skipped when no task is
        // returned.
        Task task = recognitionClient.requestActivityUpdates(1000L, pendingIntent);
        if (task != null) {
            UpdatesRequestedLogger updatesLogger = new UpdatesRequestedLogger(21);
            TaskListener taskListener = new TaskListener(updatesLogger, 1);
            Executor mainExecutor = TaskExecutors.MAIN_THREAD;
            task.addOnSuccessListener(mainExecutor, taskListener);
        }
        if (task != null) {
            ActivityUpdatesFailureListener failureListener = new ActivityUpdatesFailureListener(processSampler, 1);
            Executor mainExecutor2 = TaskExecutors.MAIN_THREAD;
            task.addOnFailureListener(mainExecutor2, failureListener);
        }
    }

    /**
     * Stops the updates started by onListen. Throws if no manager is set.
     */
    @Override
    public final void onCancel(Object arguments) {
        ActivityRecognitionManager processSampler = (ActivityRecognitionManager) store;
        if (processSampler != null) {
            processSampler.stopUpdates((Context) source);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("activityRecognitionManager");
            throw null;
        }
    }

    /**
     * Hands the future in source and the completer in holder to FutureCallbacks.propagate; the
     * result is only cast, so a non-Surface value throws before propagation.
     */
    @Override // FutureCallback
    public final void onSuccess(Object result) {
        Surface surface = (Surface) result;
        FutureCallbacks.propagate((ListenableFuture) source, (Completer) holder);
    }

    /**
     * Kind 7 prints the name and, in braces separated by ", ", each value after the head node;
     * arrays show their contents. Example: name "Opt" with values 1 and the int array {2, 3} gives
     * Opt{1, [2, 3]}, and a null value prints as null.
     */
    @Override
    public final String toString() {
        switch (this.kind) {
            case 7:
                StringBuilder sb = new StringBuilder(32);
                sb.append((String) source);
                sb.append('{');
                LinkedValue entry = (LinkedValue) ((LinkedValue) holder).link;
                String separator = "";
                while (entry != null) {
                    Object value = entry.value;
                    sb.append(separator);
                    // Wrapping the value in a one-element Object[] lets deepToString format
                    // primitive arrays too; appending from index 1 to length - 1 then strips the
                    // outer brackets.
                    if (value != null && value.getClass().isArray()) {
                        String deepToString = Arrays.deepToString(new Object[]{value});
                        sb.append((CharSequence) deepToString, 1, deepToString.length() - 1);
                    } else {
                        sb.append(value);
                    }
                    entry = (LinkedValue) entry.link;
                    separator = ", ";
                }
                sb.append('}');
                String result = sb.toString();
                return result;
            default:
                return super.toString();
        }
    }

    /**
     * Answers checkPermission and requestPermission with a permission status name and reports any
     * other method as not implemented. With no attached activity every call, known or not, gets
     * the ACTIVITY_NOT_ATTACHED error instead.
     */
    @Override
    public final void onMethodCall(MethodCall methodCall, Result methodResult) {
        Intrinsics.checkNotNullParameter(methodCall, "call");
        ActivityPluginBinding activityPluginBinding = activityBinding;
        Activity flutterActivityRef = activityPluginBinding != null ? activityPluginBinding.getActivity() : null;
        if (flutterActivityRef == null) {
            methodResult.error("ACTIVITY_NOT_ATTACHED", ActivityUpdateCode.ACTIVITY_NOT_ATTACHED.description(), null);
            return;
        }
        String method = methodCall.method;
        if (Intrinsics.areEqual(method, "checkPermission")) {
            PermissionManager permissionManager = (PermissionManager) holder;
            if (permissionManager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activityPermissionManager");
                throw null;
            }
            // Below API 29 activity recognition is not a runtime permission, so the status stays
            // GRANTED; otherwise a failed check falls back to the stored status.
            PermissionStatus status = PermissionStatus.GRANTED;
            if (Build.VERSION.SDK_INT >= 29 && ContextCompat.checkSelfPermission(flutterActivityRef, "android.permission.ACTIVITY_RECOGNITION") != 0) {
                SharedPreferences sharedPreferences = flutterActivityRef.getSharedPreferences("com.pravera.flutter_activity_recognition.prefs.ACTIVITY_PERMISSION_STATUS", 0);
                String string = sharedPreferences != null ? sharedPreferences.getString("android.permission.ACTIVITY_RECOGNITION", null) : null;
                status = string != null ? PermissionStatus.valueOf(string) : null;
                // Only a stored PERMANENTLY_DENIED with no rationale to show stays
                // PERMANENTLY_DENIED; a stored GRANTED or DENIED, or nothing stored, reports
                // DENIED. Example: stored PERMANENTLY_DENIED with a rationale to show gives
                // DENIED, and a stored name that is no constant makes valueOf throw.
                status = status != PermissionStatus.PERMANENTLY_DENIED || flutterActivityRef.shouldShowRequestPermissionRationale("android.permission.ACTIVITY_RECOGNITION") ? PermissionStatus.DENIED : PermissionStatus.PERMANENTLY_DENIED;
            }
            methodResult.success(status.toString());
            return;
        }
        if (Intrinsics.areEqual(method, "requestPermission")) {
            PermissionManager permissionManager2 = (PermissionManager) holder;
            if (permissionManager2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activityPermissionManager");
                throw null;
            }
            // Below API 29 it replies GRANTED at once and leaves the manager unchanged; otherwise
            // the activity and the wrapped result are handed to the manager before the request is
            // made.
            TypedHolder resultHolder = new TypedHolder(9, methodResult);
            if (Build.VERSION.SDK_INT < 29) {
                methodResult.success("GRANTED");
                return;
            }
            permissionManager2.activity = flutterActivityRef;
            permissionManager2.callback = resultHolder;
            // Request code 100 comes back with the permission result delivered to the activity and
            // identifies this request there.
            ActivityCompat.requestPermissions(flutterActivityRef, new String[]{"android.permission.ACTIVITY_RECOGNITION"}, 100);
            return;
        }
        methodResult.notImplemented();
    }

    /**
     * Cancellation of the source future fails the completer with a CancelledOperationException
     * whose message is the operation name in store followed by " cancelled."; checkState throws if
     * the completer was already finished. Any other failure completes the completer with null
     * rather than an error.
     */
    @Override // FutureCallback
    public final void onFailure(Throwable th) {
        Completer completer = (Completer) this.holder;
        if (th instanceof CancellationException) {
            StringBuilder sb = new StringBuilder();
            String message = ViewIdGenerator.concat((String) this.store, " cancelled.", sb);
            Preconditions.checkState(completer.setException(new CancelledOperationException(message, th)), null);
            return;
        }
        completer.set(null);
    }
}
