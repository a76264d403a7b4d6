/*
 * Packs one of several deferred actions into a single Runnable made of an int argument, a kind
 * code and an untyped payload whose real type depends on the kind. The dedicated constructors fix
 * kind and payload together: 0 for a callback, 1 for a copied list of init callbacks plus an
 * optional error, and 2 for a queue of runnables. The general constructor covers the remaining
 * kinds. run() casts the payload back according to kind, so a kind paired with the wrong payload
 * type only fails with ClassCastException when run() executes. Kind 3 records a session start once
 * per monitor module before dispatching the argument.
 */
package app.dialog;

import app.monitor.ModuleLogger;
import app.monitor.ModuleMonitor;
import app.monitor.ModuleRegistry;
import app.monitor.ModuleRegistryHolder;
import app.monitor.meta.MonitorGlobals;
import app.monitor.CrashUtil;
import plugin.PluginInfo;
import plugin.PluginRegistry;
import app.stat.ReporterHolder;
import app.executor.UiExecutor;

import android.content.SharedPreferences;
import android.os.Process;

import androidx.core.graphics.TypefaceCompat;
import androidx.core.util.Preconditions;
import androidx.emoji2.text.EmojiCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DispatchRunnable implements Runnable {

    /**
     * Meaning depends on kind: a result code, an init outcome where 1 means success, the maximum
     * number of queued tasks to drain, a dispatch or event code, a failure reason, or a process
     * id.
     */
    public final int argument;

    // Selects which action run() performs on the payload.
    public final int kind;

    public final Object payload;

    /**
     * Read only by kind 1 when argument is not 1, where it is handed to each callback's onFailed
     * and may be null.
     */
    public Throwable error;

    /**
     * The caller must pair kind with a payload of the type run() casts to for that kind.
     */
    public DispatchRunnable(int argument, int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
        this.argument = argument;
    }

    public DispatchRunnable(Callback callback, int argument) {
        kind = 0;
        this.argument = argument;
        Objects.requireNonNull(callback);
        payload = callback;
    }

    public DispatchRunnable(int argument, LinkedBlockingQueue queue) {
        kind = 2;
        this.argument = argument;
        payload = queue;
    }

    /**
     * Copies the list so that later changes by the caller don't alter which callbacks get
     * notified.
     */
    public DispatchRunnable(List list, int argument, Throwable e) {
        kind = 1;
        Preconditions.checkNotNull(list, "initCallbacks cannot be null");
        payload = new ArrayList(list);
        this.argument = argument;
        this.error = e;
    }

    @Override
    public final void run() {
        int i = 0;
        int argument = this.argument;
        Object payload = this.payload;
        switch (this.kind) {
            case 0:
                ((Callback) payload).onResult(argument);
                return;
            case 1:
                ArrayList list = (ArrayList) payload;
                final int size = list.size();
                // Argument 1 means initialization succeeded, and any other value reports failure
                // with the stored error.
                if (argument != 1) {
                    for (; i < size; i++) {
                        ((EmojiCompat.InitCallback) list.get(i)).onFailed(error);
                    }
                } else {
                    for (; i < size; i++) {
                        ((EmojiCompat.InitCallback) list.get(i)).onInitialized();
                    }
                }
                return;
            case 2:
                // Stops after argument tasks or as soon as poll returns null: with argument 5 and
                // 2 queued tasks, it runs 2 and returns.
                always: while (i < argument) {
                    Runnable runnable = (Runnable) ((LinkedBlockingQueue) payload).poll();
                    if (runnable == null) {
                        break always;
                    }
                    runnable.run();
                    i++;
                }
                return;
            case 3:
                final ModuleMonitor module = (ModuleMonitor) payload;
                // The started flag limits the bookkeeping below to once per module object, while
                // the dispatch at the end runs on every call.
                if (!module.started) {
                    module.started = true;
                    final var spMonitor = MonitorGlobals.sharedPreferences;
                    final var startTime = CrashUtil.sessionStartTime;
                    // Without stored preferences lastStart equals startTime, so the gap is zero
                    // and the else branch runs.
                    final var lastStart = spMonitor != null ? spMonitor.getLong("last_start_date", 0L) : startTime;
                    // A positive gap means this session started after the stored one: with a
                    // stored 1000 and a start of 1500 the gap is 500, so the new time is saved and
                    // every plugin entry is reported.
                    if ((startTime - lastStart) > 0L) {
                        var se = MonitorGlobals.prefsEditor;
                        var editObj = (SharedPreferences.Editor) se.editor;
                        if (editObj != null) {
                            editObj.putLong("last_start_date", startTime);
                        }
                        var registry = PluginRegistry.companion;
                        var reporter = ReporterHolder.getInstance();
                        registry.getClass();
                        Iterator itr = ((List<PluginInfo>) PluginRegistry.modules).iterator();
                        while (itr.hasNext()) {
                            PluginInfo it = (PluginInfo) itr.next();
                            reporter.report(it);
                        }
                        // The editor is read again and its apply is posted to the UI executor with
                        // zero delay, so the new start time is written asynchronously.
                        se = MonitorGlobals.prefsEditor;
                        editObj = (SharedPreferences.Editor) se.editor;
                        if (editObj != null) {
                            UiExecutor.postDelayed(editObj::apply, 0L);
                        }
                    } else {
                        // With the same or an earlier start, each plugin's count is reloaded from
                        // the key count_plugin_ plus its id, defaulting to 0.
                        var spLocal = MonitorGlobals.sharedPreferences;
                        if (spLocal != null) {
                            var registry = PluginRegistry.companion;
                            registry.getClass();
                            var plugins = (List<PluginInfo>) PluginRegistry.modules;
                            for (PluginInfo pack : plugins) {
                                pack.getClass();
                                pack.count = spLocal.getInt("count_plugin_" + pack.id, 0);
                            }
                        }
                    }
                    // Logging and adding to the shared registry sit inside the once-only block, so
                    // each module is added a single time.
                    var reg = ModuleRegistryHolder.registry;
                    ModuleLogger.log("RMonitorModule");
                    reg.modules.add(module);
                }
                // Reached whether or not the module had already been started.
                ModuleRegistryHolder.registry.dispatch(argument);
                return;
            case 4:
                ModuleRegistry.handleEvent((ModuleRegistry) payload, argument);
                return;
            case 5:
                ((TypefaceCompat.ResourcesCallbackAdapter) payload).onTypefaceRequestFailed(argument);
                return;
            default:
                ((AtomicBoolean) payload).set(true);
                // Any kind outside 0 to 5 lands here, setting the flag before killing the process
                // whose id is argument.
                Process.killProcess(argument);
        }
    }
}
