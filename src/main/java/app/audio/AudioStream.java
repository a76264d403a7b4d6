package app.audio;

import android.media.AudioRecord;

import androidx.core.util.Preconditions;

import app.video.AudioStreamCallback;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * An AudioRecord read as a stream: whether it started, whether it was released, and the callback
 * told (on callbackExecutor) when the system silences the recording.
 */
public final class AudioStream {
    public final AtomicBoolean started = new AtomicBoolean(false);
    public final AtomicBoolean released = new AtomicBoolean(false);
    public final AtomicBoolean silenced = new AtomicBoolean(false);
    public AudioRecord audioRecord;
    public AudioStreamCallback callback;
    public Executor callbackExecutor;
    public RecordingStateCallback recordingCallback;

    public void checkNotReleased() {
        Preconditions.checkState(!this.released.get(), "AudioStream has been released.");
    }
}
