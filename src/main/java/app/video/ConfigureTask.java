/*
 * Resolves an encoder session's configure future. When the adapter attaches its completer, the
 * encoder is built at once on the calling thread from the session's factory and stored on the
 * session. The future then completes with that encoder, or with whatever exception was thrown.
 */
package app.video;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import app.camera.SurfaceRequest;
import app.config.EncoderConfig;
import app.processing.EncoderSession;
import app.tasks.VideoSourceInfo;

/**
 * Configures an encoder session for a surface request: makes the encoder from the session's
 * factory and completes with it (the session then ready), or with the failure.
 */
public final class ConfigureTask implements CallbackToFutureAdapter.Resolver<Object> {
    public final EncoderSession session;
    public final SurfaceRequest request;
    public final VideoSourceInfo sourceInfo;
    public final EncoderConfig encoderConfig;
    public final VideoSpec videoSpec;

    public ConfigureTask(EncoderSession session, SurfaceRequest request, VideoSourceInfo sourceInfo, EncoderConfig encoderConfig, VideoSpec videoSpec) {
        this.session = session;
        this.request = request;
        this.sourceInfo = sourceInfo;
        this.encoderConfig = encoderConfig;
        this.videoSpec = videoSpec;
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer<Object> completer) {
        try {
            Object encoder = this.session.encoderFactory.createEncoder(this.session.ioExecutor, this.encoderConfig);
            this.session.encoder = encoder;
            // State 4 is READY in StateNames' table; it is set only after createEncoder returns
            // without throwing.
            this.session.state = 4;
            completer.set(encoder);
        } catch (Exception e) {
            completer.setException(e);
        }
        // The string is only the future's debug label and is returned on success and failure
        // alike.
        return "ConfigureEncoderFuture";
    }
}
