/*
 * Drives a screen recording session from app lifecycle events and tracked root views. initialize
 * runs once: it reads whether the feature is switched on, registers with the monitor hooks and
 * posts a registry task on the main thread. start sizes the recording from the screen, builds the
 * BlurState session, schedules a refresh and registers as a registry listener. onResume and
 * onPause attach or detach the session's root view, toggle its running flag, and reschedule or
 * cancel the refresh. close detaches all tracked views, recycles the session bitmaps, clears the
 * session and stops the capture executor.
 */
package app.replay

import android.app.Activity
import android.graphics.Point
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import cache.ReplayCache
import app.capture.Listener
import app.lifecycle.LifecycleCallbacks
import app.hooks.MonitorHooks
import app.monitor.log.MonitorLog
import app.monitor.CrashUtil
import app.monitor.ModuleRegistryHolder
import monitor.SpanTracker
import app.monitor.VideoConfig
import pool.ObjectPool
import app.dialog.TaskRunnable
import app.executor.UiExecutor
import app.crash.CrashDiagnosticUtil
import java.io.Closeable
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.roundToInt

class ReplayManager(val settings: ReplayOptions) : Closeable, RouteErrorCallback, LifecycleCallbacks {
    /**
     * Set once by initialize; every entry point that needs it calls initialize first while it is
     * still false.
     */
    private var initialized = false
    /**
     * Becomes true only when the "replay_report" item is a VideoConfig with enabled == true.
     * Otherwise resume, pause, start and close just log a warning and return.
     */
    private var enabled = false
    /**
     * Lets only one start build a session until close resets it.
     */
    private val started = AtomicBoolean(false)
    var session: BlurState? = null
    private var config: CommonMonitor? = null
    /**
     * Created on first access; close shuts it down.
     */
    private val capturer: ScheduledExecutorService by lazy {
        Executors.newSingleThreadScheduledExecutor(ReplayThreadFactory())
    }
    private val snapshotCache = ReplayCache()
    private val lazyLoader = CrashReportConfig(settings)
    private var registry: RegistryHolder? = null
    /**
     * Weak references to tracked root views in insertion order; the last live one is re-attached
     * when another root is removed.
     */
    private val trackedViews: ArrayList<WeakReference<View>> = ArrayList<WeakReference<View>>()
    private val tracer = SpanTracker()
    /**
     * Posted 100 ms after resume and start, and cancelled on pause and close.
     */
    private val refreshCallback = TaskRunnable(6, this)
    private val drawCallback = Listener(7, this)

    fun initialize() {
        if (initialized) {
            return
        }

        val data = ModuleRegistryHolder.registry.getItem("replay_report")
        if (data is VideoConfig && data.enabled == true) {
            enabled = true
        }
        MonitorHooks.register(this)
        if (registry == null) {
            val refreshTask = RegistryHolder()
            val handler = Handler(Looper.getMainLooper())
            // postAtFrontOfQueue runs the registry task ahead of main-thread messages already
            // queued. registry is assigned right away, so no later call posts it again.
            handler.postAtFrontOfQueue(TaskRunnable(7, refreshTask))
            registry = refreshTask
        }
        initialized = true
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onResume() {
        if (!initialized) {
            initialize()
        }
        if (!enabled) {
            MonitorLog.logger.warn(LOG_TAG, "resume: not enabled")
            return
        }
        val state = session
        // With no session yet, only the refresh callback is rescheduled.
        if (state != null) {
            val rootRef = state.view
            val view = rootRef?.get()
            if (view != null) {
                UiExecutor.attach(view, state)
            }
            state.running.set(true)
        }
        // Cancelling before posting leaves at most one refresh pending.
        UiExecutor.cancel(refreshCallback)
        UiExecutor.postDelayed(refreshCallback, 100)
    }

    override fun onActivityCreated(activity: Activity) {
    }

    override fun onPause() {
        if (!initialized) {
            initialize()
        }
        if (!enabled) {
            MonitorLog.logger.warn(LOG_TAG, "pause: not enabled")
            return
        }
        val state = session
        if (state != null) {
            // running is cleared before the root view is removed from the session.
            state.running.set(false)
            val rootRef = state.view
            state.removeView(rootRef?.get())
        }
        UiExecutor.cancel(refreshCallback)
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity) {
    }

    override fun trackView(root: View, put: Boolean) {
        // Every change to trackedViews happens inside the scope returned by tracer.acquire(),
        // which close also uses.
        tracer.acquire().use {
            if (put) {
                trackedViews.add(WeakReference(root))
                session?.addView(root)
            } else {
                session?.removeView(root)

                // Every reference to this root is dropped, not only the first.
                trackedViews.removeAll { ref ->
                    ref.get() == root
                }
                val lastView = trackedViews.lastOrNull()?.get()
                // After a removal, the session is handed back to the most recently tracked live
                // view if it is a different view.
                if (lastView != null && root != lastView) {
                    session?.addView(lastView)
                }
            }
        }
    }

    fun start() {
        if (!initialized) {
            initialize()
        }
        if (!enabled) {
            MonitorLog.logger.warn(LOG_TAG, "start: not enabled")
            return
        }
        // getAndSet lets only the first caller proceed until close sets the flag back to false.
        if (started.getAndSet(true)) {
            return
        }
        val context = CrashUtil.getContext()
        val cfg = settings

        val wm = context.getSystemService("window") as WindowManager
        // API 30 and above read the current window bounds; older levels read the display's real
        // size. Both give pixels.
        val screenBounds = if (CrashDiagnosticUtil.isApiLevelAtLeast30()) {
            wm.getCurrentWindowMetrics().getBounds()
        } else {
            val realSize = Point()

            wm.defaultDisplay.getRealSize(realSize)
            Rect(0, 0, realSize.x, realSize.y)
        }
        // Recording size in dp, scaled and snapped to the nearest multiple of 16
        val screenHeightDp = screenBounds.height().toFloat() / context.resources.displayMetrics.density
        val heightRatio = cfg.quality.sizeScale
        val rawH = (screenHeightDp * heightRatio).roundToInt()
        val remainderH = rawH % 16
        // Worked example: 2400 px at density 3 is 800 dp, and a scale of 0.5 gives 400 with
        // remainder 0, so it stays 400. A raw value of 190 has remainder 14 and goes up to 192.
        val bucketH = if (remainderH <= 8) rawH - remainderH else rawH + (16 - remainderH)
        val screenWidthDp = screenBounds.width().toFloat() / context.resources.displayMetrics.density
        val widthRatio = cfg.quality.sizeScale
        val rawW = (screenWidthDp * widthRatio).roundToInt()
        val remainderW = rawW % 16
        // Worked example: 1080 px at density 3 is 360 dp, and a scale of 0.5 gives 180 with
        // remainder 4, which is 8 or less, so it drops to 176.
        val bucketW = if (remainderW <= 8) rawW - remainderW else rawW + (16 - remainderW)
        // The third and fourth values are bucket-to-pixel ratios, for example 176 / 1080 ≈ 0.163
        // for width.
        config = CommonMonitor(
            bucketW,
            bucketH,
            bucketW.toFloat() / screenBounds.width(),
            bucketH.toFloat() / screenBounds.height(),
            cfg.frameRate,
            cfg.quality.bitRate
        )
        val commonMonitor = config ?: throw NullPointerException()
        // The session gets its own single-thread scheduled executor, separate from capturer.
        val cacheCapacity = Executors.newSingleThreadScheduledExecutor(ReplayThreadFactory())
        session = BlurState(commonMonitor, cfg, snapshotCache, cacheCapacity, drawCallback)
        UiExecutor.cancel(refreshCallback)
        UiExecutor.postDelayed(refreshCallback, 100)
        // Adding only when absent keeps this manager in the listener list once.
        if (registry != null && registry?.listeners?.contains(this) == false) {
            registry?.listeners?.add(this)
        }
        // Starting in the background builds the session but leaves it stopped with no root view
        // until onResume.
        if (!MonitorHooks.isForeground(CrashUtil.getContext())) {
            val newSession = session
            if (newSession != null) {
                newSession.running.set(false)
                val rootRef = newSession.view
                newSession.removeView(rootRef?.get())
            }
        }
    }

    override fun close() {
        if (!initialized) {
            initialize()
        }
        if (!enabled) {
            MonitorLog.logger.warn(LOG_TAG, "close: not enabled")
            return
        }
        if (registry != null && registry?.listeners?.contains(this) == true) {
            registry?.listeners?.remove(this)
        }
        if (!initialized) {
            initialize()
        }
        if (!enabled) {
            MonitorLog.logger.warn(LOG_TAG, "stop: not enabled")
        } else {
            // Detaches every tracked view from the session and then forgets all of them.
            tracer.acquire().use {
                for (trackedRef in trackedViews) {
                    val view = trackedRef.get()
                    session?.removeView(view)
                }
                trackedViews.clear()
            }
            val state = session
            if (state != null) {
                val rootRef = state.view
                state.removeView(rootRef?.get())
                state.view?.clear()

                val currentShot = state.screenshot
                // Each bitmap is checked first, so one that is already recycled is left alone.
                if (!currentShot.isRecycled) {
                    currentShot.recycle()
                }
                val lastBlur = state.displayBitmap
                if (!lastBlur.isRecycled) {
                    lastBlur.recycle()
                }
                state.release()
                state.running.set(false)
            }
            // Clearing session and started lets a later start build a fresh session.
            session = null
            started.set(false)
            UiExecutor.cancel(refreshCallback)
        }
        val executor: ExecutorService = capturer
        // Shutdown waits up to 2000 ms for running tasks and then forces termination. An
        // interrupted wait also forces termination and restores the thread's interrupt flag.
        synchronized(executor) {
            if (!executor.isShutdown) {
                executor.shutdown()
            }
            try {
                if (!executor.awaitTermination(2000, TimeUnit.MILLISECONDS)) {
                    executor.shutdownNow()
                }
            } catch (_: InterruptedException) {
                executor.shutdownNow()
                Thread.currentThread().interrupt()
            }
        }
        UiExecutor.cancel(refreshCallback)
    }

    companion object {
        private const val LOG_TAG = "BuglyReplayManager"

        @Volatile
        var instance: ReplayManager? = null
        @JvmField
        val pool = ObjectPool(3)
    }
}
