/*
 * Holds one encoder session's state, futures, completers and executors as plain public fields for
 * other code to read and set. The constructor sets only the encoder factory and the two executors.
 * state starts at 1, and the request, futures, completers and encoder stay null until they are
 * filled in.
 */
package app.processing;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import app.codec.EncoderFactory;
import app.executors.SequentialExecutor;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

/**
 * One video encoder's session. state holds 1 not initialized, 2 initializing, 3 pending release,
 * 4 ready, 5 released; activeRequest is the surface request it serves.
 */
public final class EncoderSession {
    public int state = 1;
    public Object activeRequest;
    public ListenableFuture readyFuture;
    public ListenableFuture releaseFuture;
    public CallbackToFutureAdapter.Completer readyCompleter;
    public CallbackToFutureAdapter.Completer releaseCompleter;
    public Object encoder;
    public final EncoderFactory encoderFactory;
    public final Executor executor;
    public final Executor ioExecutor;

    public EncoderSession(EncoderFactory encoderFactory, SequentialExecutor executor, Executor ioExecutor) {
        this.encoderFactory = encoderFactory;
        this.executor = executor;
        this.ioExecutor = ioExecutor;
    }
}
