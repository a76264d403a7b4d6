package app.audio;

import app.executors.SequentialExecutor;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import com.google.common.util.concurrent.FutureCallback;

import recording.BufferProvider;

import silence.SilentAudioStream;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

/**
 * The audio source's state and the callback it reports to. state holds 1 configured, 2 started,
 * 3 released; the callback can be set only while configured.
 * While started it fills the buffers its provider hands out from audioStream, or from the silent
 * fallbackSource while the stream could not be started (retried every retryIntervalNs); silenced
 * replaces the data with zeros. amplitude is the latest peak of 16-bit samples, 0 to about 1.
 */
public final class AudioSource {
    public int state = 1;
    public SequentialExecutor callbackExecutor;
    public Object callback;
    public boolean started;
    public BufferProvider bufferProvider;
    public FutureCallback bufferCallback;
    public Executor executor;
    public AudioStream audioStream;
    public SilentAudioStream fallbackSource;
    public boolean fallbackActive;
    public long retryStartNs;
    public long retryIntervalNs;
    public boolean silenced;
    public byte[] silenceBuffer;
    public long lastAmplitudeNs;
    public int bytesPerSample;
    public double amplitude;

    /**
     * Told of the source's errors and of each new amplitude, on callbackExecutor.
     */
    public interface AudioSourceCallback {
        void onError(Throwable error);

        void onAmplitudeValue(double amplitude);
    }

    // Asks the provider for the next buffer; bufferCallback gets it, or the failure, on executor.
    public void requestNext() {
        ListenableFuture next = this.bufferProvider.acquireBuffer();
        next.addListener(() -> {
            try {
                this.bufferCallback.onSuccess(Futures.getDone(next));
            } catch (ExecutionException e) {
                this.bufferCallback.onFailure(e.getCause());
            } catch (CancellationException e) {
                this.bufferCallback.onFailure(e);
            }
        }, this.executor);
    }
}
