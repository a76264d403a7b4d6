/*
 * Listens to the future of an encoder session's configuration: success does nothing, while failure
 * logs a warning and sets the session's state to 5.
 */
package app.callbacks;

import android.util.Log;

import app.processing.EncoderSession;

import com.google.common.util.concurrent.FutureCallback;

/**
 * Kind 11: the outcome of configuring an encoder session. A failure releases the session.
 */
public final class SessionCallback implements FutureCallback<Object> {
    /**
     * Kept with the session; onSuccess and onFailure act the same whatever its value.
     */
    public final int kind;
    public final EncoderSession session;

    public SessionCallback(int kind, EncoderSession session) {
        this.kind = kind;
        this.session = session;
    }

    @Override
    public void onSuccess(Object result) {
    }

    @Override
    public void onFailure(Throwable t) {
        Log.w("VideoEncoderSession", "VideoEncoder configuration failed.", t);
        this.session.state = 5;
    }
}
