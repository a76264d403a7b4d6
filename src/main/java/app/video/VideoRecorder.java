package app.video;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.camera.SurfaceRequest;
import app.codec.EncoderFactory;
import app.config.EncoderConfig;
import app.encoder.CodecAdapter;
import app.executors.SequentialExecutor;
import app.processing.EncoderSession;
import app.tasks.TaskRunnable;
import app.tasks.VideoSourceInfo;

import camera.ResultTask;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/**
 * The video recorder: its latest surface request and source, its encoder session and what new
 * sessions are made with, and its media spec (a VideoSpec) as an observed value.
 */
public final class VideoRecorder {
    public SurfaceRequest surfaceRequest;
    public VideoSourceInfo sourceInfo;
    public EncoderSession encoderSession;
    // The encoder of its configured session.
    public CodecAdapter activeRecording;
    public EncoderFactory encoderFactory;
    public EncoderConfig encoderConfig;
    public Executor executor;
    public SequentialExecutor sequentialExecutor;
    public final MutableLiveData mediaSpec = new MutableLiveData();
    // The future still pending on the active recording, and what the encoder's set-up gave back
    // (TaggedDispatcher tag 12); recording is whether one is under way.
    public Future pendingFuture;
    public ResultTask resultTask;
    public boolean recording;

    public static void release(CodecAdapter recording) {
        recording.release();
    }

    // Takes the given recording as the active one (null: none); no future is pending then.
    public void reset(Object recording) {
        this.activeRecording = (CodecAdapter) recording;
        this.pendingFuture = null;
    }

    public void updateState(boolean recording) {
        this.recording = recording;
    }

    public static Object resolveSpec(LiveData spec) {
        return spec.getValue();
    }

    // The encoder is set up for the request on the recorder's sequential executor (TaskRunnable
    // kind 8).
    public void configureSurface(SurfaceRequest request, VideoSourceInfo sourceInfo, boolean retry) {
        this.sequentialExecutor.execute(new TaskRunnable(new RecorderSurfaceHandler(this), request, sourceInfo, 8));
    }
}
