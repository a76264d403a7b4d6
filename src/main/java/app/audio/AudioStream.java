package app.audio;

import android.media.AudioRecord;

import androidx.core.util.Preconditions;

import app.video.AudioStreamCallback;

import audio.ReadResult;
import audio.ReadSource;
import audio.AudioStreamException;

import java.nio.ByteBuffer;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * An AudioRecord read as a stream: whether it started, whether it was released, and the callback
 * told (on callbackExecutor) when the system silences the recording.
 */
public final class AudioStream implements ReadSource {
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

    // Starts recording once; throws when the AudioRecord does not go into the recording state.
    public void startStream() throws AudioStreamException {
        checkNotReleased();
        if (this.started.getAndSet(true)) {
            return;
        }
        this.audioRecord.startRecording();
        if (this.audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            this.started.set(false);
            throw new AudioStreamException("Unable to start AudioRecord with state: " + this.audioRecord.getRecordingState());
        }
    }

    @Override
    public ReadResult read(ByteBuffer buffer) {
        checkNotReleased();
        Preconditions.checkState(this.started.get(), "AudioStream has not been started.");
        int size = this.audioRecord.read(buffer, buffer.remaining());
        return new ReadResult(size, size > 0 ? System.nanoTime() : 0L);
    }
}
