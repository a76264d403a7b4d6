/*
 * Starts crash monitoring from a settings object and later applies server strategy changes to the
 * same handlers. init creates the CrashReportManager singleton if it is absent and enables its
 * Java handler. It then picks ANR-trace capture from the shared report state and switches native
 * crash and ANR monitoring on or off per the settings. Finally it creates the session state once,
 * queues manager work on the executor, and starts replay recording when an enabled 'replay_report'
 * video config is present and the API-level check passes. applyStrategy acts only once a manager
 * exists.
 */
package app.monitor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.device.BuildInfo;
import app.crash.CrashDiagnosticUtil;
import app.replay.QualityLevel;
import app.replay.ReplayManager;
import app.replay.ReplayOptions;
import app.startup.ManagerTask;
import app.ui.UiTask;
import executor.TaskExecutor;

import com.tencent.bugly.crashreport.common.strategy.StrategyBean;
import com.tencent.bugly.crashreport.crash.jni.NativeCrashHandler;
import com.tencent.feedback.eup.jni.NativeExceptionHandlerRqdImp;
import com.tencent.feedback.eup.jni.NativeExceptionUpload;

import java.util.concurrent.CopyOnWriteArraySet;

// Static facade that wires up crash monitoring by initializing the
// CrashReportManager, applying the native crash and ANR settings and
// kicking off the initial session state collection.
public final class CrashInitializer {

    public static void init(Context context, CrashSettings settings) {
        boolean debug = BuildInfo.debug;

        // obtain or create CrashReportManager singleton
        CrashReportManager manager;
        // Creation and read happen under the class lock, so concurrent init calls share one
        // manager; a later call reuses it and ignores its own context and debug flag.
        synchronized (CrashReportManager.class) {
            if (CrashReportManager.instance == null) {
                CrashReportManager.instance = new CrashReportManager(context, TaskExecutor.getInstance(), debug);
            }
            manager = CrashReportManager.instance;
        }
        ((JavaCrashHandler) manager.javaCrashHandler).enable();

        // With no report state, ANR trace capture defaults to on; otherwise the state's
        // catchAnrTrace flag, read under that state's monitor, decides.
        ReportState state = RLog.reportState;
        if (state != null) {
            synchronized (state) {}
            synchronized (RLog.reportState) {}
            ReportState current = RLog.reportState;

            boolean catchAnrTrace;
            synchronized (current) {
                catchAnrTrace = current.catchAnrTrace;
            }

            if (!catchAnrTrace) {
                NativeCrashHandler.getInstance().disableCatchAnrTrace();
            } else {
                NativeCrashHandler.getInstance().enableCatchAnrTrace();
            }

            CrashEnvironment environment = CrashEnvironment.getInstance(context);
            RLog.reportState.getClass();
            environment.getClass();
        } else {
            NativeCrashHandler.getInstance().enableCatchAnrTrace();
        }

        // Empty native record files are removed only when the configured package name equals the
        // package of the manager's context.
        if (CrashEnvironment.getConfig().packageName.equals(PackageUtil.getPackageName((Context) manager.context))) {
            NativeCrashHandler nativeCrashHandler = (NativeCrashHandler) manager.nativeCrashHandler;
            nativeCrashHandler.removeEmptyNativeRecordFiles();
        }

        // The native handler's user-opened flag follows the settings; on the enabled path it is
        // set through getInstance(), and the step is skipped if that returns null.
        if (settings.isNativeEnabled()) {
            // native crash is enabled via settings
            settings.prepareNative();
            CrashEnvironment.getInstance(context);
            NativeExceptionUpload.setmHandler(NativeExceptionHandlerRqdImp.getInstance(context));
            CrashReportManager currentManager = CrashReportManager.getInstance();
            if (currentManager != null) {
                ((NativeCrashHandler) currentManager.nativeCrashHandler).setUserOpened(true);
            }
        } else {
            RLog.info("[crash] Closed native crash monitor!");
            ((NativeCrashHandler) manager.nativeCrashHandler).setUserOpened(false);
        }

        // The main-thread UiTask type (1 when enabled, 2 when not) and the ANR monitor's enabled
        // flag both follow isAnrEnabled.
        if (settings.isAnrEnabled()) {
            new Handler(Looper.getMainLooper()).post(new UiTask(1));
            ((AnrMonitor) manager.anrMonitor).setEnabled(true);
        } else {
            RLog.info("[crash] Closed ANR monitor!");
            new Handler(Looper.getMainLooper()).post(new UiTask(2));
            ((AnrMonitor) manager.anrMonitor).setEnabled(false);
        }

        // Session state is created once per process; its background task is queued only when a
        // manager exists, but the state is stored either way.
        if (SessionState.current == null) {
            SessionState session = new SessionState(6, false);
            if (CrashReportManager.getInstance() != null) {
                SessionHelper.init();
                session.environment = CrashEnvironment.getInstance(context);
                TaskExecutor.getInstance().execute(new BackgroundTask(3, session));
            }
            SessionState.current = session;
        }

        CrashMonitorHelper.getInstance().getClass();
        settings.finish();
        // Manager task 2 goes through the executor with zero delay instead of running inline on
        // this thread.
        TaskExecutor.getInstance().postDelayed(new ManagerTask(2, manager), 0L);
        // Any failure while reading the replay config or starting replay is logged and does not
        // propagate out of init.
        try {
            ConfigItem item = ModuleRegistryHolder.registry.getItem("replay_report");
            if (item != null && item instanceof VideoConfig
                    && ((VideoConfig) item).enabled
                    && CrashDiagnosticUtil.isApiLevelAtLeast26()) {
                ReplayOptions options = new ReplayOptions((byte) 0, 0);
                options.tags = new CopyOnWriteArraySet<>();
                options.quality = QualityLevel.MEDIUM;
                options.frameRate = 1;
                // The MEDIUM quality and frame rate of 1 set just above are replaced here by the
                // config's own values.
                options.quality = ((VideoConfig) item).quality;
                options.frameRate = ((VideoConfig) item).frameRate;
                ReplayManager.pool.obtain(options).start();
            }
        } catch (Throwable th) {
            RLog.error(th);
        }
    }

    /**
     * A null strategy or a missing manager makes this a no-op. The Java handler is switched only
     * when the strategy's b flag differs from its current enabled state, under the handler's own
     * lock. The native handler receives the whole strategy, and the ANR monitor is only logged
     * about.
     */
    public static void applyStrategy(StrategyBean config) {
        if (config != null) {
            CrashReportManager manager = CrashReportManager.getInstance();
            if (manager != null) {
                JavaCrashHandler javaHandler = (JavaCrashHandler) manager.javaCrashHandler;
                synchronized (javaHandler) {
                    boolean javaEnabled = config.b;
                    if (javaEnabled != javaHandler.enabled) {
                        RLog.info("java changed to %b", javaEnabled);
                        if (config.b) {
                            javaHandler.enable();
                        } else {
                            javaHandler.disable();
                        }
                    }
                }

                NativeCrashHandler nativeCrashHandler = (NativeCrashHandler) manager.nativeCrashHandler;
                nativeCrashHandler.onStrategyChanged(config);

                AnrMonitor anrMonitor = (AnrMonitor) manager.anrMonitor;
                synchronized (anrMonitor) {
                    RLog.verbose("customer decides whether to open or close.");
                }
            }
        }
    }

}
