/*
 * Packs many unrelated deferred jobs into one Runnable: the kind fixed at construction selects the
 * branch of run() that executes, and that branch casts target and payload to the types it expects.
 * The branches include looper-watcher teardown, stack-queue pruning, service connection results,
 * future callbacks, offscreen GL blurring of a screenshot, warm-up scheduling, queue draining,
 * draw-listener removal, usage accounting and reflective activity stops. Kind 4 is the only branch
 * that loops, replacing payload with each next queued task and possibly resubmitting itself to its
 * dispatcher. A kind paired with the wrong object types fails only when run() executes, as a
 * ClassCastException.
 */
package app.dispatch;

import app.activity.ActivityUpdateCode;

import app.blur.CallbackDispatcher;

import app.callback.CallbackWrapper;

import app.capture.Listener;

import com.google.android.gms.common.internal.Preconditions;

import app.compat.RecreationHelper;
import app.compat.ViewHolderRef;

import app.concurrent.TaskDispatcher;

import app.dialog.Callback;
import com.google.android.gms.common.api.internal.ApiKey;
import app.dialog.ConnectionMap;
import app.dialog.ConnectionTask;

import app.replay.BlurRequest;
import app.replay.BlurSession;
import app.replay.BlurState;
import app.replay.ReplayLambda;

import app.draw.DrawListenerHolder;
import app.draw.ViewDrawState;

import node.LinkedValue;

import app.jobs.CallbackEntry;
import app.jobs.CallbackException;
import app.jobs.CallbackList;
import app.jobs.QueueHolder;

import app.monitor.log.MonitorLog;

import app.looperwatch.LooperListener;
import app.looperwatch.LooperWatcher;
import app.looperwatch.MessagePrinter;

import app.messaging.MessageBus;

import app.metrics.MetricsTask;

import app.queue.TaskQueue;

import app.activity.ActivityUpdatesFailureListener;

import app.screen.ScreenStateTracker;

import app.session.TaskSession;

import looper.StackMonitor;

import app.monitor.ActivityCache;
import app.monitor.BitmapShowTask;
import app.monitor.EnumSwitchMaps;
import app.monitor.IdleReceiverRegistrar;
import app.monitor.MonitorUtils;
import app.monitor.ProcessStatEntry;
import app.monitor.UsageScheduler;
import app.monitor.UsageStats;
import app.monitor.UsageTracker;
import app.monitor.UserInfoStore;
import app.monitor.WarmUpEvent;
import app.monitor.WarmUpState;

import app.tasks.TimerTask;

import app.threads.MainThreadHelper;

import app.executor.UiExecutor;

import app.upload.BatchUploader;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.opengl.EGL14;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.os.CancellationSignal;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.core.graphics.TypefaceCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.tencent.bugly.crashreport.biz.UserInfoBean;
import com.tencent.rmonitor.looper.meta.StackQueue;

import java.lang.reflect.Method;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;

import app.core.CompositeHandler;

public final class DispatchTask implements Runnable {
  /**
   * Receiver or context object for the chosen branch; its expected type depends entirely on kind.
   */
  public final Object target;
  /**
   * Left non-final because kind 4 overwrites it with each next task drawn from its queue, so a
   * resubmitted task resumes with the task it has not yet run.
   */
  public Object payload;
  /**
   * Selects the branch in run() and toString(); any value outside the listed cases falls to the
   * looper-watcher teardown branch.
   */
  public final int kind;

  // The flag is unused; it only gives this argument order its own constructor.
  public DispatchTask(Object target, Object payload, int kind, boolean unused) {
    this.kind = kind;
    this.target = target;
    this.payload = payload;
  }

  /**
   * Same fields as the four-argument constructor, in a different argument order.
   */
  public DispatchTask(Object payload, int kind, Object target) {
    this.kind = kind;
    this.payload = payload;
    this.target = target;
  }

  /**
   * Fixes kind 1, the connection-result branch; a null task throws NullPointerException after
   * payload is already set.
   */
  public DispatchTask(ConnectionTask task, ConnectionResult result) {
    this.kind = 1;
    this.payload = result;
    Objects.requireNonNull(task);
    this.target = task;
  }

  /**
   * Fixes kind 9, which reports an activity-update failure through reportActivityUpdateFailure.
   */
  public DispatchTask(TimerTask task, MetricsTask metricsTask) {
    this.kind = 9;
    this.payload = metricsTask;
    Objects.requireNonNull(task);
    this.target = task;
  }

  @Override
  public void run() {
    switch (kind) {
      default: {
        Looper looper = (Looper) payload;
        // A null watcher means nothing is registered for this looper, so the branch does nothing.
        LooperWatcher looperWatcher = LooperWatcher.get(looper, false);
        if (looperWatcher != null) {
          LooperListener listener = (LooperListener) target;
          looperWatcher.listeners.remove(listener);
          // The watcher is stopped only once its last listener is gone: the looper gets back the
          // printer it had before, and the watcher detaches from it.
          if (looperWatcher.started && looperWatcher.listeners.size() <= 0) {
            MonitorLog.logger.debug(new String[]{"RMonitor_looper_DispatchWatcher", "checkAndStop in " + looperWatcher.looper.getThread().getName()});
            synchronized (looperWatcher) {
              MessagePrinter printer = looperWatcher.printer;
              if (printer != null) {
                if (MonitorLog.debugEnabled) {
                  MonitorLog.logger.verbose(new String[]{"RMonitor_looper_DispatchWatcher", "release printer[" + String.valueOf(printer) + "] originPrinter[" + String.valueOf(printer.originPrinter) + "] in " + looperWatcher.looper.getThread().getName()});
                }
                looperWatcher.looper.setMessageLogging(printer.originPrinter);
                looperWatcher.detach(looperWatcher.looper);
              }
              looperWatcher.printer = null;
            }

            looperWatcher.started = false;
          }

          // This test also passes for a watcher that was never started, so such a watcher is
          // dropped from the map even if listeners remain.
          if (!looperWatcher.started) {
            LooperWatcher.currentWatcher.remove();
            LooperWatcher.watchers.remove(looper);
            MonitorLog.logger.info(new String[]{"RMonitor_looper_DispatchWatcher", "release watcher and handler of looper[" + looper + ']'});
          }
        }

        break;
      }
      case 14: {
        StackMonitor stackMonitor = (StackMonitor) this.payload;
        // The target queue is handed to b_2.a and counted in recycledCount before the size check
        // runs.
        com.tencent.rmonitor.looper.meta.b_2.a((StackQueue) this.target);

        AtomicInteger recycledCount = stackMonitor.recycledCount;
        recycledCount.incrementAndGet();
        ConcurrentHashMap stackQueueMap = stackMonitor.stackQueueMap;
        // Past 20 queued stacks, every queue in the map is recycled.
        if (stackQueueMap.size() > 20) {
          // Worked case: with 21 entries and no concurrent removals, removedCount rises by 21 and
          // recycledCount by 22 in total, counting the target queue. A key removed concurrently
          // returns null and is skipped.
          Enumeration keys = stackQueueMap.keys();

          while (keys.hasMoreElements()) {
            Long key = (Long) keys.nextElement();
            if (key != null) {
              StackQueue queue = (StackQueue) stackQueueMap.remove(key);
              if (queue != null) {
                stackMonitor.removedCount.incrementAndGet();
                com.tencent.rmonitor.looper.meta.b_2.a(queue);
                recycledCount.incrementAndGet();
              }
            }
          }
        }

        stackMonitor.update();
        break;
      }
      case 1: {
        ConnectionTask task = (ConnectionTask) this.target;
        // If no callback is registered under the task's key, the result is dropped without effect.
        Callback callback = (Callback) ((ConnectionMap) task.manager).clients.get((ApiKey) task.key);
        if (callback != null) {
          ConnectionResult connectionResult = (ConnectionResult) this.payload;
          // An error code of SUCCESS marks the task ready; any other result goes to onConnectionFailed unchanged.
          if (connectionResult.getErrorCode() == ConnectionResult.SUCCESS) {
            task.ready = true;
            Api.Client serviceClient = (Api.Client) task.client;
            // Clients needing no sign-in fetch the service at once, with a null account accessor
            // and their connectionless scopes. For sign-in clients the else-if always sees the
            // ready flag just set, and the service is requested only when an account accessor is
            // already present.
            if (!serviceClient.requiresSignIn()) {
              try {
                Set scopes = serviceClient.getScopesForConnectionlessNonSignIn();
                serviceClient.getRemoteService(null, scopes);
              } catch (SecurityException e) {
                serviceClient.disconnect("Failed to get service from broker.");
                // A SecurityException is reported as a new ConnectionResult(DEVELOPER_ERROR), not
                // rethrown.
                callback.onConnectionFailed(new ConnectionResult(ConnectionResult.DEVELOPER_ERROR), null);
              }
            } else if (task.ready) {
              IAccountAccessor accessor = (IAccountAccessor) task.accountAccessor;
              if (accessor != null) {
                Set scopes = (Set) task.scopes;
                serviceClient.getRemoteService(accessor, scopes);
              }
            }
          } else {
            callback.onConnectionFailed(connectionResult, null);
          }
        }
        break;
      }
      case 10:
        ((MessageBus) this.target).channel.send((String) this.payload);
        break;
      case 0: {
        FutureCallback callback = (FutureCallback) this.target;
        ListenableFuture future = (ListenableFuture) this.payload;
        Object result;
        try {
          // Futures.getDone expects a completed future. An ExecutionException is unwrapped to its
          // cause; any other throwable, such as one from an unfinished future, goes to onFailure
          // as is.
          result = Futures.getDone(future);
        } catch (ExecutionException e) {
          callback.onFailure(e.getCause());
          break;
        } catch (Throwable e) {
          callback.onFailure(e);
          break;
        }

        // onSuccess is outside the try, so anything it throws propagates rather than reaching
        // onFailure.
        callback.onSuccess(result);
        break;
      }
      case 15:
        BatchUploader.upload((ArrayList) this.target, true);
        break;
      case 3: {
        TaskSession session = (TaskSession) this.payload;
        // The state check runs before any lock is taken. Locks are then acquired session first,
        // holder second, and other code locking both needs that same order.
        session.stateChecker.check();
        synchronized (session.lock) {
          QueueHolder holder = (QueueHolder) this.target;
          synchronized (holder) {
            CallbackList callbacks = holder.callbacks;
            CallbackEntry entry = new CallbackEntry(session, MoreExecutors.directExecutor());
            // onFailed is called with the holder's error and code 5 only when the callback list
            // already holds an entry equal to one built from this session with the direct
            // executor.
            if (callbacks.entries.contains(entry)) {
              try {
                session.onFailed(holder.error, 5);
              } catch (Throwable e) {
                // Wrapping the throwable in CallbackException exits before holder.release(), so
                // the holder is not released on that path.
                throw new CallbackException(e);
              }
            }
            holder.release();
          }
        }
        break;
      }
      case 2: {
        BlurSession blurSession = ((BlurRequest) this.payload).session;
        // The blur runs on the screenshot held in the session state; any GL failure falls back to
        // an unblurred copy, so later steps always receive a bitmap.
        BlurState blurState = (BlurState) blurSession.state;
        Bitmap screenshot = blurState.screenshot;
        Bitmap resultBitmap;
        try {
          // Rebuild the GL setup when it is missing or the size changed.
          if (!blurState.initialized || blurState.width != screenshot.getWidth() || blurState.height != screenshot.getHeight()) {
            blurState.release();
            blurState.setup(screenshot.getWidth(), screenshot.getHeight());
            blurState.width = screenshot.getWidth();
            blurState.height = screenshot.getHeight();
          }

          EGLDisplay display = blurState.display;
          EGLSurface surface = blurState.surface;
          // A failure here throws into the catch below, which releases the GL state so the next
          // call rebuilds it.
          if (!EGL14.eglMakeCurrent(display, surface, surface, blurState.context)) {
            throw new RuntimeException("Failed to make EGL context current");
          }
          GLES20.glViewport(0, 0, screenshot.getWidth(), screenshot.getHeight());
          GLES20.glUseProgram(blurState.program);
          int[] textures = blurState.textures;
          GLES20.glBindTexture(3553, textures[0]);
          GLUtils.texSubImage2D(3553, 0, 0, 0, screenshot);
          // The radius uniform is fixed at 5.0, and the size uniform gets the screenshot's
          // dimensions in pixels.
          GLES20.glUniform1f(blurState.radiusLocation, 5.0F);
          GLES20.glUniform2f(blurState.sizeLocation, screenshot.getWidth(), screenshot.getHeight());
          GLES20.glUniform1i(blurState.textureLocation, 0);
          GLES20.glEnableVertexAttribArray(blurState.positionLocation);
          GLES20.glEnableVertexAttribArray(blurState.texCoordLocation);
          // Both attributes read the same interleaved buffer. The stride of 16 bytes is four
          // floats per vertex, and the buffer position set before each pointer call selects the
          // offset: 0 floats for position, 2 floats (8 bytes) for texture coordinates.
          FloatBuffer vertexBuffer = blurState.vertexBuffer;
          ((Buffer) vertexBuffer).position(0);
          GLES20.glVertexAttribPointer(blurState.positionLocation, 2, 5126, false, 16, blurState.vertexBuffer);
          FloatBuffer texCoordBuffer = blurState.vertexBuffer;
          ((Buffer) texCoordBuffer).position(2);
          GLES20.glVertexAttribPointer(blurState.texCoordLocation, 2, 5126, false, 16, blurState.vertexBuffer);
          GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
          GLES20.glClear(16384);
          GLES20.glDrawArrays(5, 0, 4);
          // Four bytes per pixel match ARGB_8888; a 100x200 screenshot needs 100*200*4 = 80,000
          // bytes.
          ByteBuffer pixelBuffer = ByteBuffer.allocateDirect(screenshot.getWidth() * screenshot.getHeight() * 4);
          GLES20.glReadPixels(0, 0, screenshot.getWidth(), screenshot.getHeight(), 6408, 5121, pixelBuffer);
          resultBitmap = Bitmap.createBitmap(screenshot.getWidth(), screenshot.getHeight(), Bitmap.Config.ARGB_8888);
          resultBitmap.copyPixelsFromBuffer(pixelBuffer);
        } catch (Throwable opengl) {
          MonitorLog.logger.error(blurState.tag, "Failed to blur bitmap with OpenGL ES", opengl);
          blurState.release();
          // Fallback path: the copy is still dispatched, drawn and shown below, and blurReady is
          // set true as on success.
          resultBitmap = screenshot.copy(screenshot.getConfig(), false);
        }

        try {
          ((CallbackDispatcher) this.target).dispatch(new ReplayLambda(this, 0, resultBitmap));
          Canvas displayCanvas = new Canvas(((BlurState) blurSession.state).displayBitmap);
          displayCanvas.drawBitmap(resultBitmap, 0.0F, 0.0F, null);
          Listener listener = ((BlurState) blurSession.state).listener;
          if (listener != null) {
            UiExecutor.postDelayed(new BitmapShowTask(listener, resultBitmap, true), 0L);
          }

          ((BlurState) blurSession.state).blurReady.set(true);
          ((BlurState) blurSession.state).blurring.set(false);
        } catch (Exception e) {
          MonitorLog.logger.error(((BlurState) blurSession.state).tag, "Failed to process blur screenshot", e);
          // On failure the result bitmap is recycled, blurReady is cleared and blurring ends.
          if (!resultBitmap.isRecycled()) {
            resultBitmap.recycle();
          }

          ((BlurState) blurSession.state).blurReady.set(false);
          ((BlurState) blurSession.state).blurring.set(false);
        }
        break;
      }
      case 7: {
        WarmUpState warmUpState = (WarmUpState) this.target;
        WarmUpEvent event = (WarmUpEvent) this.payload;
        // Modes are mapped through EnumSwitchMaps before switching. Mapped mode 1 schedules a
        // delayed handler message whose what code depends on the event: 1 for warm-up, 3 for
        // clean-up, 2 for request consuming. Each message carries a new CancellationSignal.
        switch (EnumSwitchMaps.modeMap[warmUpState.mode.ordinal()]) {
          case 1:
            switch (EnumSwitchMaps.warmUpEventMap[event.ordinal()]) {
              case 1:
                // Integer division drops the fraction: a delay of 90,500 ms logs as 90s.
                MonitorUtils.logFormatted("Schedule warm-up in %ss", warmUpState.delayMillis / 1000L);
                warmUpState.handler.sendMessageDelayed(Message.obtain(warmUpState.handler, 1, new CancellationSignal()), warmUpState.delayMillis);
                break;
              case 2:
                MonitorUtils.logFormatted("Schedule clean-up in %ss", warmUpState.delayMillis / 1000L);
                warmUpState.handler.sendMessageDelayed(Message.obtain(warmUpState.handler, 3, new CancellationSignal()), warmUpState.delayMillis);
                break;
              case 3:
                MonitorUtils.logFormatted("Schedule request consuming in %ss", warmUpState.delayMillis / 1000L);
                warmUpState.handler.sendMessageDelayed(Message.obtain(warmUpState.handler, 2, new CancellationSignal()), warmUpState.delayMillis);
                break;
              default:
                break;
            }
            break;
          case 2:
          case 3:
            Context context = warmUpState.context;
            synchronized (warmUpState) {
              // Under the state's lock the idle receiver is created, registered for screen and
              // power broadcasts, and updated only once; later events only join its queue.
              if (warmUpState.idleReceiver == null) {
                warmUpState.idleReceiver =
                  new IdleReceiverRegistrar(
                    context, warmUpState.handler, warmUpState.mode, warmUpState.delayMillis
                  );
                warmUpState.idleReceiver.queue(event);
                MonitorUtils.logFormatted("Register idle receiver.");
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.intent.action.SCREEN_ON");
                filter.addAction("android.intent.action.SCREEN_OFF");
                filter.addAction("android.intent.action.ACTION_POWER_CONNECTED");
                filter.addAction("android.intent.action.ACTION_POWER_DISCONNECTED");
                context.registerReceiver(warmUpState.idleReceiver, filter);
                warmUpState.idleReceiver.update(context);
              } else {
                warmUpState.idleReceiver.queue(event);
              }
            }
            break;
          default:
            break;
        }
        break;
      }
      case 4: {
        int count = 0;
        TaskQueue queue;
        TaskDispatcher dispatcher;
        // The first payload runs, then tasks keep coming from the queue until it is empty, which
        // ends run() outright. Exceptions from a task go to the coroutine exception handler, so
        // one failing task does not stop the loop.
        while (true) {
          try {
            ((Runnable) this.payload).run();
          } catch (Throwable e) {
            CoroutineExceptionHandlerKt.handleCoroutineException(EmptyCoroutineContext.INSTANCE, e);
          }

          queue = (TaskQueue) this.target;
          Runnable next = queue.nextTask();
          if (next == null) {
            return;
          }
          this.payload = next;
          // After 16 tasks in a row, hand the rest back to the dispatcher if it wants them.
          if (++count < 16) {
            continue;
          }

          dispatcher = queue.dispatcher;
          if (dispatcher.isDispatchNeeded(queue)) {
            break;
          }
        }
        dispatcher.dispatch(queue, this);
        break;
      }
      case 5: {
        ScreenStateTracker screenStateTracker = ScreenStateTracker.getInstance();
        // Must run on the main thread. The drawn flag is set before the listener is detached and
        // the state's listeners are cleared.
        MainThreadHelper.assertMainThread();
        screenStateTracker.drawn.set(true);
        DrawListenerHolder viewDrawListener = (DrawListenerHolder) this.target;
        ((ViewDrawState) viewDrawListener.drawState).removed = true;
        View view = viewDrawListener.view;
        view.getViewTreeObserver().removeOnDrawListener((DrawListenerHolder) this.payload);
        ((ViewDrawState) viewDrawListener.drawState).listeners.clear();
        break;
      }
      case 6: {
        // The single bean is wrapped in a one-element list for the batch save call.
        List list = Collections.singletonList((UserInfoBean) this.payload);
        ((UserInfoStore) this.target).saveUserInfos(list, true);
        break;
      }
      case 8: {
        UsageScheduler usageScheduler = (UsageScheduler) this.target;
        // The cache is loaded first; roots are then rebuilt only while the cache is not marked
        // sorted, keeping live entries only.
        usageScheduler.processCache.load();
        ActivityCache cache = usageScheduler.processCache;
        ArrayList roots = cache.roots;
        // Sort the live entries (and their live children) once per load.
        if (!cache.sorted) {
          roots.clear();
          ArrayList entries = cache.entries;
          int size = entries.size();
          for (int i = 0; i < size; i++) {
            ProcessStatEntry entry = (ProcessStatEntry) entries.get(i);
            if (entry.alive) {
              roots.add(entry);
              ArrayList children = entry.threads;
              // Children are filtered and sorted only when there are at least two; with zero or
              // one child, subThreads keeps whatever it held before.
              if (children != null && children.size() > 1) {
                ArrayList sortedChildren = entry.subThreads;
                sortedChildren.clear();
                int childCount = children.size();
                for (int j = 0; j < childCount; j++) {
                  ProcessStatEntry child = (ProcessStatEntry) children.get(j);
                  if (child.alive) {
                    sortedChildren.add(child);
                  }
                }
                Collections.sort(sortedChildren, ActivityCache.COMPARATOR);
              }
            }
          }
          Collections.sort(roots, ActivityCache.COMPARATOR);
          cache.sorted = true;
        }

        ProcessStatEntry processStatEntry;
        // After sorting, the first root is the one recorded; with no live entries nothing is
        // recorded and refresh is skipped.
        if (!roots.isEmpty()) {
          processStatEntry = (ProcessStatEntry) roots.get(0);
        } else {
          processStatEntry = null;
        }

        if (processStatEntry != null) {
          long systemTime = processStatEntry.systemTime;
          // The total adds user time and child user time, without system time. Example: systemTime
          // 30, userTime 50, childUserTime 20 adds 30 to systemTime and 70 to totalTime under the
          // payload name, creating the entry on first sight.
          long totalTime = processStatEntry.userTime + processStatEntry.childUserTime;
          UsageTracker tracker = usageScheduler.tracker;
          HashMap statsByName = tracker.statsByName;
          String str = (String) this.payload;
          if (statsByName.get(str) != null) {
            UsageStats usageStats = (UsageStats) statsByName.get(str);
            usageStats.systemTime += systemTime;
            usageStats.totalTime += totalTime;
          } else {
            UsageStats stats = new UsageStats();
            stats.totalTime = totalTime;
            stats.systemTime = systemTime;
            statsByName.put(str, stats);
          }

          UsageScheduler.refresh(usageScheduler);
        }
        break;
      }
      case 11:
        ((ViewHolderRef) this.payload).value = this.target;
        break;
      case 12: {
        Object receiver = this.payload;
        Object token = this.target;
        try {
          // The variant that takes a reason string is preferred when it was found; otherwise
          // performStop is called with just the token and false.
          Method method = RecreationHelper.performStopWithReason;
          if (method != null) {
            method.invoke(receiver, token, Boolean.FALSE, "AppCompat recreation");
          } else {
            RecreationHelper.performStop.invoke(receiver, token, Boolean.FALSE);
          }
        } catch (RuntimeException e) {
          // Only a plain "Unable to stop" failure is passed on.
          if (e.getClass() == RuntimeException.class && e.getMessage() != null
              && e.getMessage().startsWith("Unable to stop")) {
            throw e;
          }
        } catch (Throwable ignored) {
          // Any other failure is ignored.
        }
        break;
      }
      case 13: {
        Typeface typeface = (Typeface) this.target;
        ((TypefaceCompat.ResourcesCallbackAdapter) this.payload).onTypefaceRetrieved(typeface);
        break;
      }
      case 9:
        reportActivityUpdateFailure();
        break;
    }
  }

  @Override
  public String toString() {
    // Only kind 0 has a custom form, naming this class and holding its callback. The new node is
    // linked after the handler's current store node and becomes the store.
    switch (kind) {
      default:
        return super.toString();
      case 0:
        CompositeHandler compositeHandler = new CompositeHandler(DispatchTask.class.getSimpleName());
        LinkedValue localNode = new LinkedValue(18);
        ((LinkedValue) compositeHandler.store).link = localNode;
        compositeHandler.store = localNode;
        localNode.value = (FutureCallback) this.target;
        return compositeHandler.toString();
    }
  }

  /**
   * Locks the timer task first, then the metrics task only while reading its stored exception. The
   * exception is checked for presence but never passed on. Action 0 reports a remove failure and
   * any other action a request failure, each only when the owner's callback is set.
   */
  private void reportActivityUpdateFailure() {
    TimerTask holder = (TimerTask) target;
    synchronized (holder.lock) {
      ActivityUpdatesFailureListener result = (ActivityUpdatesFailureListener) holder.result;
      MetricsTask task = (MetricsTask) payload;
      Exception exception;
      synchronized (task.lock) {
        exception = (Exception) task.dispatcher;
      }
      // A null exception fails here, before callbacks are notified.
      Preconditions.checkNotNull(exception);
      switch (result.action) {
        case 0: {
          CallbackWrapper remove = result.owner.callback;
          if (remove != null) {
            remove.onFailure(ActivityUpdateCode.ACTIVITY_UPDATES_REMOVE_FAILED);
          }
          break;
        }
        default: {
          CallbackWrapper request = result.owner.callback;
          if (request != null) {
            request.onFailure(ActivityUpdateCode.ACTIVITY_UPDATES_REQUEST_FAILED);
          }
          break;
        }
      }
    }
  }
}
