/*
 * Runs one of many unrelated deferred actions on up to three captured objects, choosing the action
 * by an integer kind fixed at construction. This lets one Runnable type be posted to executors,
 * handlers and futures across camera metering and zoom, video encoding, audio, playback tracking,
 * emoji loading, fragment effects, WebView callbacks and OCR. The constructors only store the kind
 * and the three values. run() casts first, second and third to the types its kind expects, so a
 * value of the wrong type throws ClassCastException when the task runs, not when it is built.
 * Kinds share no state through this class: each kind reads and writes fields of the objects it was
 * given.
 */
package app.tasks;

import app.analytics.PlaybackEventCollector;
import app.audio.AudioSource;
import app.audio.AudioSourceHolder;
import app.audio.AudioStream;
import app.audio.RecordingStateCallback;
import app.audiocompat.AudioRecordCompat;
import app.audioevents.ReleaseListener;
import app.audiotrack.AudioOutput;
import app.callbacks.SessionCallback;
import app.camera.CameraOperationException;
import app.camera.InputSurfaceRequest;
import app.camera.MeteringAction;
import app.camera.SurfaceRequest;
import app.camera2.SessionCallbackWrapper;
import app.channel.StringUtils;
import app.codec.EncoderFactory;
import app.config.ConfigValue;
import app.config.EncoderConfig;
import app.core.CameraController;
import app.core.CapturePipeline;
import app.core.FocusCaptureListener;
import app.core.MeteringController;
import app.core.MeteringTimeoutTask;
import app.core.StateIndex;
import app.core.ZoomImpl;
import app.core.ZoomStateHolder;
import app.effects.EffectProcessorWrapper;
import app.emoji.EmojiConfig;
import app.emoji.EmojiLoader;
import app.emoji.FontMetadataLoader;
import app.emoji.FutureCallbacks;
import app.encoder.CodecAdapter;
import app.encoder.EncodeException;
import app.encoder.EncoderCallback;
import app.encoder.EncoderCallbackTask;
import app.encoder.EncoderInputHandler;
import app.encoder.EncoderSurfaceInput;
import app.encoder.ListenerRegistry;
import app.executors.HandlerScheduler;
import app.executors.SequentialExecutor;
import app.instances.InstanceManager;
import app.instances.ResultCallback;
import app.monitor.CrashReportManager;
import app.monitor.EventChannelWrapper;
import app.monitor.PayloadHandler;
import app.monitor.ReportDispatcher;
import app.nodes.NodeBinder;
import app.nodes.NodeIndex;
import app.nodes.NodeItem;
import app.nodes.NodeRegistry;
import app.nodes.NodeState;
import app.nodes.NodeTree;
import app.nodes.NodeView;
import app.player.ListenerTask;
import app.player.PlayerEventHandler;
import app.processing.EncoderSession;
import app.processing.EntrySink;
import app.processing.SurfaceProcessorWrapper;
import app.quirks.DeviceQuirks;
import app.state.SessionState;
import app.state.ZoomValue;
import app.threads.Threads;
import app.video.AudioStreamCallback;
import app.video.ConfigureTask;
import app.video.DeferredOutput;
import app.video.RecorderSurfaceHandler;
import app.video.SessionTask;
import app.video.VideoRecorder;
import app.video.VideoSpec;
import app.webview.ReplyHandler;
import app.webview.ValueHolder;
import app.webview.WebViewClientApi;
import app.webview.WebViewClientHost;
import app.dialog.ConnectionTask;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.MeteringRectangle;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Handler;
import android.support.v4.media.session.b_2;
import android.util.Rational;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ClientCertRequest;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.camera.video.internal.compat.quirk.StopCodecAfterSurfaceRemovalCrashMediaServerQuirk;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransition;
import androidx.fragment.app.FragmentTransitionImpl;
import androidx.fragment.app.SpecialEffectsController;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.util.Preconditions;
import androidx.emoji2.text.EmojiCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.source.MediaSource;

import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.MethodChannel;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import com.zallania.app.PaddleOcrPlugin;

import com.tencent.bugly.bugly_transport.BuglyHttpClient;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class TaskRunnable implements Runnable{
    /**
     * Selects the branch in run(). Kinds 0 to 28 have their own branches; any other value,
     * including a negative one, falls to the default branch.
     */
    public final int kind;
    /**
     * first, second and third hold exactly what the constructor received. Their type and meaning
     * depend on kind, and none of them is checked before run().
     */
    public final Object first;
    public final Object second;
    public final Object third;
    /**
     * Builds kind 3, which hands the request to the wrapper's processor and completes the
     * completer with null, or with the RuntimeException the processor throws.
     */
    public TaskRunnable(SurfaceProcessorWrapper wrapper, InputSurfaceRequest request, CallbackToFutureAdapter.Completer completer) {
        this.kind = 3;
        this.first = wrapper;
        this.second = request;
        this.third = completer;
    }
    /**
     * Builds kind 5, the same hand-off as kind 3 but for an effect processor wrapper.
     */
    public TaskRunnable(EffectProcessorWrapper wrapper, InputSurfaceRequest request, CallbackToFutureAdapter.Completer completer) {
        this.kind = 5;
        this.first = wrapper;
        this.second = request;
        this.third = completer;
    }
    /**
     * General constructor: the caller must pair the kind with objects of the types that branch
     * casts to, in the order that branch reads them.
     */
    public TaskRunnable(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }
    /**
     * Builds kind 13. The int argument is not stored; str and th become the message and cause of
     * the EncodeException that run() passes to callback.onError.
     */
    public TaskRunnable(EncoderCallback callback, int i, String str, Throwable th) {
        this.kind = 13;
        this.first = callback;
        this.second = str;
        this.third = th;
    }

    @Override
    public final void run() {
        // The kind picks which deferred action runs on the captured first, second and third values.
        switch (this.kind) {
            case 0: {
                // The payload's value is cast to MutableLiveData, so removal and registration act
                // on the same LiveData object.
                LiveData observable = (MutableLiveData) ((PayloadHandler) this.first).value;
                Object executorObserver = this.second;
                // A null second skips removeObserver. Third is always passed to observeForever, and
                // after removeObserver when both run.
                if (executorObserver != null) {
                    observable.removeObserver((ExecutorObserver) this.second);
                }
                // observeForever needs no lifecycle owner, so the third observer stays registered
                // until something removes it. LiveData requires both calls to run on the main
                // thread.
                observable.observeForever((ExecutorObserver) this.third);
                return;
            }
            case 1: {

                    // Starts EmojiCompat metadata loading on the given pool. Any failure while
                    // resolving the config or starting the load is reported to the callback
                    // instead of being thrown.
                    EmojiLoader loader = (EmojiLoader) first;
                    EmojiCompat.MetadataRepoLoaderCallback callback = (EmojiCompat.MetadataRepoLoaderCallback) second;
                    ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) third;
                    loader.getClass();
                    try {
                        // A null config means no font provider is available. The RuntimeException
                        // thrown here is caught below and reported through callback.onFailed.
                        EmojiConfig config = b_2.d(loader.source);
                        if (config == null) {
                            throw new RuntimeException("EmojiCompat font provider not available on this device.");
                        }
                        FontMetadataLoader fontLoader = (FontMetadataLoader) ((EmojiCompat.MetadataRepoLoader) config.metadataLoader);
                        // The pool is assigned under fontLoader.lock and before load() is called,
                        // so the loader already has it when loading begins.
                        synchronized (fontLoader.lock) {
                            fontLoader.executor = threadPoolExecutor;
                        }
                        ((EmojiCompat.MetadataRepoLoader) config.metadataLoader).load(new FutureCallbacks(callback, threadPoolExecutor));
                        return;
                    } catch (Throwable th) {
                        callback.onFailed(th);
                        threadPoolExecutor.shutdown();
                        return;
                    }
            }

            // Exactly one of the two runnables runs, on this task's thread: second when the
            // surface processor wrapper is ready, third otherwise.
            case 2: {
                SurfaceProcessorWrapper wrapper = (SurfaceProcessorWrapper) this.first;
                if (wrapper.ready) {
                    ((Runnable) this.second).run();
                } else {
                    ((Runnable) this.third).run();
                }
                return;
            }
            case 3: {

                    InputSurfaceRequest request = (InputSurfaceRequest) this.second;
                    CallbackToFutureAdapter.Completer completer = (CallbackToFutureAdapter.Completer) this.third;
                    SurfaceProcessorWrapper wrapper = (SurfaceProcessorWrapper) this.first;
                    wrapper.getClass();
                    // Only RuntimeException is routed into the future. An Error still propagates
                    // out of run() and leaves the completer unset.
                    try {
                        wrapper.processor.onInputSurface(request);
                        completer.set(null);
                    } catch (RuntimeException e) {
                        completer.setException(e);
                    }
                    return;
            }

            // Passes one map entry to the sink through the wrapper's dispatchEntry.
            case 4:
                ((EventChannelWrapper)first).dispatchEntry(((EntrySink)this.second),((Map.Entry)this.third));
                return;
            // Same flow as kind 3, applied to an effect processor wrapper; an Error again escapes
            // without completing the future.
            case 5: {

                    InputSurfaceRequest request = (InputSurfaceRequest) this.second;
                    CallbackToFutureAdapter.Completer completer = (CallbackToFutureAdapter.Completer) this.third;
                    EffectProcessorWrapper wrapper = (EffectProcessorWrapper) this.first;
                    wrapper.getClass();
                    try {
                        wrapper.processor.onInputSurface(request);
                        completer.set(null);
                    } catch (RuntimeException e2) {
                        completer.setException(e2);
                    }
                    return;
            }

            // Same choice as kind 2, keyed on the effect wrapper's ready flag.
            case 6:
                if (((EffectProcessorWrapper) this.first).ready) {
                    ((Runnable) this.second).run();
                } else {
                    ((Runnable) this.third).run();
                }
                return;
            case 7: {

                    // Replaces the recorder's surface request. An earlier request that has not
                    // finished is declined first so it is not left pending; then the new request
                    // and source info are stored and configured together.
                    VideoRecorder recorder = (VideoRecorder) this.first;
                    SurfaceRequest earlierRequest = recorder.surfaceRequest;
                    if (earlierRequest != null && !earlierRequest.isFinished()) {
                        recorder.surfaceRequest.decline();
                    }
                    recorder.surfaceRequest = (SurfaceRequest) this.second;
                    recorder.sourceInfo = (VideoSourceInfo) this.third;
                    recorder.configureSurface(recorder.surfaceRequest, recorder.sourceInfo, true);
                    return;
            }

            case 8: {

                    // Builds a new encoder session for the request, unless the request has already
                    // finished or the current session already serves it.
                    RecorderSurfaceHandler handler = (RecorderSurfaceHandler) this.first;
                    handler.getClass();
                    SurfaceRequest request = (SurfaceRequest) this.second;
                    if (!request.isFinished()) {
                        VideoRecorder recorder = handler.recorder;
                        EncoderSession session = recorder.encoderSession;
                        // State indexes 0, 2 and 4 always lead to a new session. Indexes 1 and 3
                        // lead to one only when the session's active request is a different one.
                        // Any other index throws IllegalStateException.
                        switch (StateIndex.indexOf(session.state)) {
                            case 0:
                            case 2:
                            case 4:
                                break;
                            case 1:
                            case 3:
                                // The current session already serves this request.
                                if (((SurfaceRequest) session.activeRequest) == request) {
                                    request.isFinished();
                                    Objects.toString(recorder.encoderSession);
                                    b_2.F("Recorder");
                                    return;
                                }
                                break;
                            default:
                                throw new IllegalStateException("State " + StateNames.nameOf(session.state) + " is not handled");
                        }
                        EncoderFactory encoderFactory = recorder.encoderFactory;
                        Executor executor = recorder.executor;
                        SequentialExecutor sequentialExecutor = recorder.sequentialExecutor;
                        EncoderSession newSession = new EncoderSession(encoderFactory, sequentialExecutor, executor);
                        VideoSpec videoSpec = (VideoSpec) VideoRecorder.resolveSpec(recorder.mediaSpec);
                        EncoderConfig encoderConfig = recorder.encoderConfig;
                        ListenableFuture configured;
                        // A freshly built session is expected to be at index 0. Otherwise
                        // configuration yields an already failed future instead of throwing, and
                        // that failure still reaches the PayloadHandler callback below.
                        if (StateIndex.indexOf(newSession.state) != 0) {
                            configured = Futures.immediateFailedFuture(new IllegalStateException("configure() shouldn't be called in ".concat(StateNames.nameOf(newSession.state))));
                        } else {
                            newSession.state = 2;
                            newSession.activeRequest = request;
                            newSession.toString();
                            b_2.e("VideoEncoderSession");
                            // The ready and release futures are created from separate
                            // SessionTasks, told apart by 0 and 1, before the configure future is
                            // created.
                            newSession.readyFuture = CallbackToFutureAdapter.getFuture(new SessionTask(newSession, 0));
                            newSession.releaseFuture = CallbackToFutureAdapter.getFuture(new SessionTask(newSession, 1));
                            ListenableFuture configureFuture = CallbackToFutureAdapter.getFuture(new ConfigureTask(newSession, request, (VideoSourceInfo) this.third, encoderConfig, videoSpec));
                            // The session's own callback runs on its sequential executor. The
                            // caller gets a nonCancellationPropagating view, so cancelling that
                            // view does not cancel the configure future.
                            Futures.addCallback(configureFuture, new SessionCallback(11, newSession), (SequentialExecutor) newSession.executor);
                            configured = Futures.nonCancellationPropagating(configureFuture);
                        }
                        // The recorder switches to the new session before configuration completes.
                        // PayloadHandler then receives the outcome on the recorder's sequential
                        // executor.
                        recorder.encoderSession = newSession;
                        Futures.addCallback(configured, new PayloadHandler(handler, 13, newSession), sequentialExecutor);
                        return;
                    }
                    // For a finished request nothing is built and the current session stays in
                    // place.
                    request.isFinished();
                    Objects.toString(handler.recorder.encoderSession);
                    b_2.F("Recorder");
                    return;
            }

            case 9: {

                    // Must run on the main thread. The shared AtomicBoolean is set to true before
                    // the output is removed from both the repeating config's output list and the
                    // output config collection, so holders of that flag see the cancellation
                    // first.
                    Preconditions.checkState(Threads.isMainThread(), "Surface update cancellation should only occur on main thread.");
                    ((AtomicBoolean) first).set(true);
                    SurfaceConfig config = (SurfaceConfigBuilder) second;
                    DeferredOutput output = (DeferredOutput) this.third;
                    ((ArrayList) config.repeatingConfig.outputs).remove(output);
                    config.outputConfigs.remove(output);
                    return;
            }

            case 10: {

                    // Registers the callback and its executor only at state index 0. Indexes 1 and
                    // 2 throw AssertionError; any other index returns without registering, so the
                    // callback is dropped without an error.
                    AudioSource audioSource = (AudioSource) this.first;
                    switch (StateIndex.indexOf(audioSource.state)) {
                        case 0:
                            audioSource.callbackExecutor = (SequentialExecutor) this.second;
                            audioSource.callback = (ReportDispatcher) this.third;
                            return;
                        case 1:
                        case 2:
                            throw new AssertionError("The audio recording callback must be registered before the audio source is started.");
                        default:
                            return;
                    }
            }

            case 11: {


                    AudioStream stream = ((AudioSourceHolder) this.first).stream;
                    AudioStreamCallback streamCallback = (AudioStreamCallback) this.second;
                    SequentialExecutor callbackExecutor = (SequentialExecutor) this.third;
                    // checkState throws IllegalStateException if the stream has already started.
                    // checkNotReleased runs before any field changes, so a rejected call leaves
                    // the stream's callback untouched.
                    Preconditions.checkState(!stream.started.get(), "AudioStream can not be started when setCallback.");
                    stream.checkNotReleased();
                    stream.callback = streamCallback;
                    stream.callbackExecutor = callbackExecutor;
                    // On API 29 and later a recording state callback is kept on the AudioRecord.
                    // Any previously registered one is unregistered first; one instance is created
                    // lazily and reused, then registered again with the new executor so its events
                    // follow the latest executor.
                    if (Build.VERSION.SDK_INT >= 29) {
                        RecordingStateCallback recordingCallback = stream.recordingCallback;
                        if (recordingCallback != null) {
                            AudioRecordCompat.unregisterCallback(stream.audioRecord, recordingCallback);
                        }
                        if (stream.recordingCallback == null) {
                            stream.recordingCallback = new RecordingStateCallback(stream);
                        }
                        AudioRecordCompat.registerCallback(stream.audioRecord, callbackExecutor, stream.recordingCallback);
                        return;
                    }
                    // Below API 29 only the callback and executor fields change.
                    return;
            }

            case 12: {
                // Copies the built period list into the tracker. A non-empty list also sets
                // hashType to its first element and variant to third.
                PlayerEventHandler eventHandler = (PlayerEventHandler) this.first;
                eventHandler.getClass();
                ImmutableList periods = ((ImmutableList.Builder) this.second).build();
                PlaybackEventCollector collector = eventHandler.analytics;
                Player player = collector.player;
                player.getClass();
                CrashReportManager crashReportManager = collector.periodTracker;
                crashReportManager.getClass();
                crashReportManager.hmacKeySize = ImmutableList.copyOf(periods);
                if (!periods.isEmpty()) {
                    crashReportManager.hashType = (MediaSource.MediaPeriodId) periods.get(0);
                    MediaSource.MediaPeriodId periodKey = (MediaSource.MediaPeriodId) this.third;
                    // getClass() throws NullPointerException for a null third, but this check is
                    // reached only when the list is non-empty.
                    periodKey.getClass();
                    crashReportManager.variant = periodKey;
                }
                // tagSize is filled only while it is null, from findMatchingPeriod over the
                // player, the list, hashType and aesKeySize; an existing value is kept.
                if ((MediaSource.MediaPeriodId) crashReportManager.tagSize == null) {
                    crashReportManager.tagSize = CrashReportManager.findMatchingPeriod(player, (ImmutableList) crashReportManager.hmacKeySize, (MediaSource.MediaPeriodId) crashReportManager.hashType, (Timeline.Period) crashReportManager.aesKeySize);
                }
                // Track state is refreshed against the player's current timeline in every case,
                // including an empty list.
                crashReportManager.updateTracks(player.getCurrentTimeline());
                return;
            }

            case 13: {
                // The error is delivered on whatever thread runs this task; no executor is
                // involved here.
                EncoderCallback encoderCallback = (EncoderCallback) this.first;
                String str = (String) this.second;
                Throwable th = (Throwable) this.third;
                EncodeException exception = new EncodeException(str, th);
                encoderCallback.onError(exception);
                return;
            }

            case 14: {
                // Stops or flushes the codec, runs the caller's runnable, then releases, resets or
                // restarts the codec according to its state after the runnable.
                CodecAdapter codecAdapter = (CodecAdapter) this.first;
                ArrayList arrayList = (ArrayList) this.second;
                Runnable runnable = (Runnable) this.third;
                // At state 8 the codec is not touched, but the runnable and the restore steps
                // below still run.
                if (codecAdapter.state != 8) {
                    if (!arrayList.isEmpty()) {
                        b_2.e(codecAdapter.tag);
                    }
                    // Flush replaces stop only for a surface input whose source has not stopped,
                    // and only when the device quirk is absent. flushed records this so that the
                    // reset below is skipped.
                    if (!(codecAdapter.input instanceof EncoderSurfaceInput) || codecAdapter.sourceStopped || DeviceQuirks.quirks.find(StopCodecAfterSurfaceRemovalCrashMediaServerQuirk.class) != null) {
                        codecAdapter.codec.stop();
                    } else {
                        codecAdapter.codec.flush();
                        codecAdapter.flushed = true;
                    }
                }
                runnable.run();
                // The state is read after the runnable, so a change the runnable makes decides the
                // outcome. 7 releases. 5 restarts. 6 restarts and then pauses. Anything else stays
                // at state 1. Example: state 6 with a flushed codec gives no reset, then
                // setState(1), start(), pause().
                int currentState = codecAdapter.state;
                if (currentState == 7) {
                    codecAdapter.release();
                    return;
                }
                if (!codecAdapter.flushed) {
                    codecAdapter.reset();
                }
                codecAdapter.setState(1);
                if (currentState == 5 || currentState == 6) {
                    codecAdapter.start();
                    if (currentState == 6) {
                        codecAdapter.pause();
                        return;
                    }
                    return;
                }
                return;
            }

            case 15: {
                // Registers the listener with its executor, then posts the current value to it at
                // once, so a new listener starts with the latest state.
                ListenerRegistry registry = (ListenerRegistry) this.first;
                StateListener listener = (StateListener) this.second;
                listener.getClass();
                Executor executor = (Executor) this.third;
                // Both getClass() calls throw NullPointerException for a null listener or executor
                // before anything is stored.
                executor.getClass();
                registry.listeners.put(listener, executor);
                ConfigValue currentValue = registry.currentValue;
                executor.execute(new ListenerTask(listener, 6, currentValue));
                return;
            }
            case 16: {
                // Posts an EncoderCallbackTask to the callback executor unless the encoder is at
                // state 8.
                Executor callbackExecutor = (Executor) this.second;
                EncoderCallback encoderCallback = (EncoderCallback) this.third;
                CodecAdapter codecAdapter = ((EncoderInputHandler) this.first).encoder;
                if (codecAdapter.state != 8) {
                    try {
                        encoderCallback.getClass();
                        callbackExecutor.execute(new EncoderCallbackTask(encoderCallback, 1));
                        return;
                    } catch (RejectedExecutionException e) {
                        b_2.g(codecAdapter.tag);
                        return;
                    }
                }
                return;
            }
            case 17: {

                    // Flushes and then releases the track. The finally block runs even if either
                    // call throws.
                    AudioTrack audioTrack = (AudioTrack) this.first;
                    Handler handler = (Handler) this.second;
                    ReleaseListener releaseListener = (ReleaseListener) this.third;
                    try {
                        audioTrack.flush();
                        audioTrack.release();
                        return;
                    } finally {
                        // The release listener is posted only while the handler's looper thread is
                        // alive; posting to a dead looper would not deliver it.
                        if (handler.getLooper().getThread().isAlive()) {
                            handler.post(new CallbackTask(28, releaseListener));
                        }
                        // Under the shared lock the pending release count drops by one. At zero
                        // the shared release executor is shut down and cleared. Example: a count
                        // of 1 becomes 0 and the executor is shut down; a count of 2 becomes 1 and
                        // the executor stays.
                        synchronized (AudioOutput.releaseLock) {
                            int remaining = AudioOutput.pendingReleaseCount - 1;
                            AudioOutput.pendingReleaseCount = remaining;
                            if (remaining == 0) {
                                ExecutorService releaseExecutor = AudioOutput.releaseExecutor;
                                // Throws NullPointerException if the executor was already cleared
                                // when the count reaches zero.
                                releaseExecutor.getClass();
                                releaseExecutor.shutdown();
                                AudioOutput.releaseExecutor = null;
                            }
                        }
                    }
            }

            // Passes engine setup to the plugin, together with the context and the method result
            // to answer.
            case 18:
                PaddleOcrPlugin.initEngine((PaddleOcrPlugin)first,(Context)second,(MethodChannel.Result)third);
                return;
            case 19: {
                ((PaddleOcrPlugin)first).recognizing.set(false);
                // A null result array is sent as an empty list rather than null. Otherwise the
                // array is wrapped in a list view backed by the array.
                final Map[] result = (Map[])third;
                final List first1 = result!=null?ArraysKt.asList(result):EmptyList.INSTANCE;
                ((MethodChannel.Result)second).success(first1);
                return;
            }
            case 20: {
                final ViewGroup container = (ViewGroup) first;
                final View view = ((View) second);
                final androidx.fragment.app.d_2 animationEffect = (androidx.fragment.app.d_2) third;
                // Both checks throw NullPointerException before any view work when the container
                // or the effect is null; the view itself is not checked.
                Intrinsics.checkNotNull(container, "$container");
                Intrinsics.checkNotNull(animationEffect, "this$0");
                // The container's view transition ends before animationEffect is passed on.
                container.endViewTransition(view);
                animationEffect.c.getOperation().completeEffect(animationEffect);
                return;
            }
            case 21: {
                // Both fragments are null-checked before one of them is chosen.
                final SpecialEffectsController.Operation inOperation = (SpecialEffectsController.Operation)first;
                final SpecialEffectsController.Operation outOperation = (SpecialEffectsController.Operation)second;
                final androidx.fragment.app.l_2 transitionEffect = (androidx.fragment.app.l_2)third;
                Intrinsics.checkNotNull(transitionEffect, "this$0");
                Fragment inFragment = inOperation.getFragment();
                Fragment outFragment = outOperation.getFragment();
                FragmentTransitionImpl transitionImpl = FragmentTransition.PLATFORM_IMPL;
                Intrinsics.checkNotNull(inFragment, "inFragment");
                Intrinsics.checkNotNull(outFragment, "outFragment");
                // When transitionEffect.o is true, the out fragment is passed to
                // getEnterTransitionCallback; otherwise the in fragment is passed.
                if (transitionEffect.o) {
                    androidx.fragment.app.l_2.getEnterTransitionCallback(outFragment);
                } else {
                    androidx.fragment.app.l_2.getEnterTransitionCallback(inFragment);
                }
                return;
            }
            case 22: {
                // Forwards a client certificate request over a Flutter BasicMessageChannel, with
                // the arguments in one list in the order host, view, request.
                ResultCallback replyCallback = new ResultCallback(12);
                final WebViewClientHost host = (WebViewClientHost)first;
                final WebViewClientApi api = host.api;
                api.getClass();
                final WebView viewArg = (WebView)second;
                Intrinsics.checkNotNull(viewArg,"viewArg");
                final ClientCertRequest requestArg = (ClientCertRequest)third;
                Intrinsics.checkNotNull(requestArg,"requestArg");
                final ApiRegistrar registrar = api.registrar;
                registrar.getClass();
                // The message is sent only if the host is registered in the instance manager.
                // Otherwise a missing-instance error is reported, nothing is sent, and
                // replyCallback is never used.
                if(!((InstanceManager)registrar.instanceManager).contains(host)){
                    StringUtils.reportError("missing-instance-error", "Callback to `WebViewClient.onReceivedClientCertRequest` failed because native instance was not in the instance manager.", "");
                } else {
                    MessageCodec codec = registrar.codec();
                    new BasicMessageChannel((BinaryMessenger) registrar.messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedClientCertRequest", codec)
                            .send(CollectionsKt.listOf(host,viewArg,requestArg),new ReplyHandler(8,replyCallback));
                }
                return;
            }
            case 23: {
                // Same flow as kind 22 for the request-loading callback, sending a
                // WebResourceRequest and using reply handler kind 9 instead of 8.
                ResultCallback replyCallback = new ResultCallback(12);
                final WebViewClientHost host = (WebViewClientHost)first;
                final WebViewClientApi api = host.api;
                api.getClass();
                final WebView webViewArg = (WebView)second;
                Intrinsics.checkNotNull(webViewArg,"webViewArg");
                final WebResourceRequest requestArg = (WebResourceRequest)third;
                Intrinsics.checkNotNull(requestArg,"requestArg");
                final ApiRegistrar registrar = api.registrar;
                registrar.getClass();
                // An unregistered host reports the error and sends nothing, as in kind 22.
                if(!((InstanceManager)registrar.instanceManager).contains(host)){
                    StringUtils.reportError( "missing-instance-error","Callback to `WebViewClient.requestLoading` failed because native instance was not in the instance manager.","");
                } else {
                    MessageCodec codec = registrar.codec();
                    new BasicMessageChannel((BinaryMessenger) registrar.messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.requestLoading", codec)
                            .send(CollectionsKt.listOf(host,webViewArg,requestArg),new ReplyHandler(9,replyCallback));
                }
                return;
            }
            case 24: {
                // Sets the bound node state's name to second. If the item resolves to a view, that
                // view is stored under the item's id in the registry index and the tree is marked
                // dirty.
                final ValueHolder holder = ((NodeBinder)first).holder;
                final NodeState delegate = (NodeState)holder.value;
                final String instance = (String)second;
                delegate.name = instance;
                final NodeItem manager = (NodeItem)third;
                NodeView view = manager.resolveView();
                final NodeTree tree = delegate.tree;
                if(view!=null){
                    final NodeRegistry registry = tree.registry;
                    final int id = manager.getId();
                    final NodeIndex index = registry.index;
                    index.entries.put(id,view);
                    tree.dirty = true;
                }
                // refresh runs whether or not a view was found.
                tree.refresh();
                return;
            }
            case 25:
                // Passes the three captured strings to the library's retrying JSON POST, in the
                // order they were stored.
                BuglyHttpClient.RetryHttpsPostJson((String)first,(String)second,(String)third);
                return;
            case 26: {
                // Waits on the pipeline monitor with an absolute deadline and the session state
                // read from the AtomicReference at run time, not at construction.
                CapturePipeline pipeline = (CapturePipeline) this.first;
                pipeline.getClass();
                b_2.e("Camera2CapturePipeline");
                long currentTimeMillis = System.currentTimeMillis();
                // Example: if the current time is 1000 ms, the deadline passed is 4000 ms.
                long millis = TimeUnit.SECONDS.toMillis(3L) + currentTimeMillis;
                SessionState sessionState = (SessionState) ((AtomicReference) this.second).get();
                pipeline.monitor.await(millis, sessionState);
                ((CallbackToFutureAdapter.Completer) this.third).set(null);
                return;
            }
            case 27: {

                    // Starts a focus and metering run. It converts the action's AF, AE and AWB
                    // points into metering rectangles, cancels any earlier run, installs a new
                    // capture listener, and arms a 5-second timeout plus an optional auto-cancel.
                    MeteringController controller = (MeteringController) this.first;
                    CallbackToFutureAdapter.Completer completer = (CallbackToFutureAdapter.Completer) this.second;
                    MeteringAction action = (MeteringAction) this.third;
                    if (!controller.active) {
                        completer.setException(new CameraOperationException("Camera is not active."));
                        return;
                    }
                    Rect rect = ((ZoomImpl) controller.cameraControl.zoomHolder.zoomImpl).getCropRegion();
                    Rational rational;
                    // Rectangles use the controller's aspect ratio when one is set, otherwise the
                    // crop region's width over height. Example: a 4000 by 3000 crop gives a
                    // Rational of 4000 over 3000.
                    if (controller.aspectRatio != null) {
                        rational = controller.aspectRatio;
                    } else {
                        Rect cropRegion = ((ZoomImpl) controller.cameraControl.zoomHolder.zoomImpl).getCropRegion();
                        rational = new Rational(cropRegion.width(), cropRegion.height());
                    }
                    // A missing maximum region count is treated as 0. The 1, 2 and 4 passed to
                    // toMeteringRects keep the three metering kinds apart.
                    Integer maxAfRegions = (Integer) controller.cameraControl.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
                    List afList = controller.toMeteringRects(action.afPoints, maxAfRegions == null ? 0 : maxAfRegions.intValue(), rational, rect, 1);
                    Integer maxAeRegions = (Integer) controller.cameraControl.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
                    List aeList = controller.toMeteringRects(action.aePoints, maxAeRegions == null ? 0 : maxAeRegions.intValue(), rational, rect, 2);
                    Integer maxAwbRegions = (Integer) controller.cameraControl.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AWB);
                    List awbList = controller.toMeteringRects(action.awbPoints, maxAwbRegions == null ? 0 : maxAwbRegions.intValue(), rational, rect, 4);
                    // If all three lists are empty, the request fails before any earlier run is
                    // disturbed.
                    if (afList.isEmpty() && aeList.isEmpty() && awbList.isEmpty()) {
                        completer.setException(new IllegalArgumentException("None of the specified AF/AE/AWB MeteringPoints is supported on this camera."));
                        return;
                    }
                    // An earlier focus or exposure future is failed with a cancellation message
                    // before the new completer takes its place, so at most one focus completer is
                    // pending.
                    controller.cameraControl.removeCaptureCallback(controller.focusListener);
                    CallbackToFutureAdapter.Completer focusCompleter = controller.focusCompleter;
                    if (focusCompleter != null) {
                        focusCompleter.setException(new CameraOperationException("Cancelled by another startFocusAndMetering()"));
                        controller.focusCompleter = null;
                    }
                    controller.cameraControl.removeCaptureCallback(controller.exposureListener);
                    CallbackToFutureAdapter.Completer exposureCompleter = controller.exposureCompleter;
                    if (exposureCompleter != null) {
                        exposureCompleter.setException(new CameraOperationException("Cancelled by another startFocusAndMetering()"));
                        controller.exposureCompleter = null;
                    }
                    Future autoCancelFuture = controller.autoCancelFuture;
                    if (autoCancelFuture != null) {
                        autoCancelFuture.cancel(true);
                        controller.autoCancelFuture = null;
                    }
                    // Only the focus completer is kept; exposureCompleter stays null after this.
                    controller.focusCompleter = completer;
                    MeteringRectangle[] emptyRects = MeteringController.EMPTY_RECTS;
                    MeteringRectangle[] afRectangles = (MeteringRectangle[]) afList.toArray(emptyRects);
                    MeteringRectangle[] aeRectangles = (MeteringRectangle[]) aeList.toArray(emptyRects);
                    MeteringRectangle[] awbRectangles = (MeteringRectangle[]) awbList.toArray(emptyRects);
                    FocusCaptureListener previousListener = controller.focusListener;
                    CameraController cameraControl = controller.cameraControl;
                    cameraControl.removeCaptureCallback(previousListener);
                    Future pendingAutoCancel = controller.autoCancelFuture;
                    if (pendingAutoCancel != null) {
                        pendingAutoCancel.cancel(true);
                        controller.autoCancelFuture = null;
                    }
                    // The pending timeout is cancelled so an earlier run's timer does not fire
                    // against the new regions.
                    Future timeoutFuture = controller.timeoutFuture;
                    if (timeoutFuture != null) {
                        timeoutFuture.cancel(true);
                        controller.timeoutFuture = null;
                    }
                    controller.afRegions = afRectangles;
                    controller.aeRegions = aeRectangles;
                    controller.awbRegions = awbRectangles;
                    long sessionId;
                    // With AF regions the run waits for focus and triggers it after updateSession.
                    // Without them focus is marked as skipped and no trigger is sent.
                    if (afRectangles.length > 0) {
                        controller.waitingForFocus = true;
                        controller.focusSkipped = false;
                        controller.focusDone = false;
                        sessionId = cameraControl.updateSession();
                        controller.triggerFocus(true);
                    } else {
                        controller.waitingForFocus = false;
                        controller.focusSkipped = true;
                        controller.focusDone = false;
                        sessionId = cameraControl.updateSession();
                    }
                    controller.focusState = 0;
                    // The listener is told whether resolveMode(1) returns 1, and receives the
                    // session id from updateSession.
                    boolean z = cameraControl.resolveMode(1) == 1;
                    FocusCaptureListener focusListener = new FocusCaptureListener(controller, z, sessionId);
                    controller.focusListener = focusListener;
                    cameraControl.addCaptureCallback(focusListener);
                    // Each run increments meteringSequence, and both scheduled tasks carry the new
                    // value. Example: runs 4 and 5 give their tasks sequence numbers 4 and 5, so a
                    // task from run 4 can be told apart from run 5's.
                    long sequence = controller.meteringSequence + 1L;
                    controller.meteringSequence = sequence;
                    MeteringTimeoutTask timeoutTask = new MeteringTimeoutTask(0, sequence, controller);
                    TimeUnit unit = TimeUnit.MILLISECONDS;
                    HandlerScheduler scheduler = controller.scheduler;
                    controller.timeoutFuture = scheduler.schedule(timeoutTask, 5000L, unit);
                    long autoCancelMillis = action.autoCancelMillis;
                    // Auto-cancel is scheduled only for a positive autoCancelMillis; zero or a
                    // negative value leaves autoCancelFuture null.
                    if (autoCancelMillis > 0L) {
                        controller.autoCancelFuture = scheduler.schedule(new MeteringTimeoutTask(1, sequence, controller), autoCancelMillis, unit);
                        return;
                    }
                    return;
            }

            case 28: {

                    ConnectionTask connectionTask = (ConnectionTask) this.first;
                    CallbackToFutureAdapter.Completer completer = (CallbackToFutureAdapter.Completer) this.second;
                    ZoomValue zoomValue = (ZoomValue) this.third;
                    // When the camera is inactive, the zoom ratio is reset to 1.0 and a snapshot
                    // of it is posted before the future fails. Otherwise the zoom implementation
                    // receives the requested ratio and the completer, and the session is updated.
                    if (!connectionTask.active) {
                        ZoomValue resetValue;
                        // Setting the ratio and taking the snapshot inside one synchronized block
                        // keeps the posted value consistent with the reset.
                        synchronized (((ZoomStateHolder) connectionTask.stateHolder)) {
                            ((ZoomStateHolder) connectionTask.stateHolder).setRatio(1.0f);
                            resetValue = ZoomValue.snapshot((ZoomStateHolder) connectionTask.stateHolder);
                        }
                        connectionTask.postState(resetValue);
                        completer.setException(new CameraOperationException("Camera is not active."));
                        return;
                    }
                    ((ZoomImpl) connectionTask.zoomImpl).setZoomRatio(zoomValue.ratio, completer);
                    ((CameraController) connectionTask.cameraControl).updateSession();
                    return;
            }

            default: {
                // Handles any kind not listed above by forwarding a surface-prepared event for the
                // session and surface to the wrapped callback.
                SessionCallbackWrapper wrapper = (SessionCallbackWrapper) this.first;
                wrapper.callback.onSurfacePrepared((CameraCaptureSession) this.second, (Surface) this.third);
                return;
            }
        }
    }

}
