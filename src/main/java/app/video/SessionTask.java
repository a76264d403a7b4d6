/*
 * Stores the completer of one of an encoder session's two futures on the session, so other code
 * can complete that future later: kind 0 fills readyCompleter, any other kind releaseCompleter.
 */
package app.video;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import app.processing.EncoderSession;

/**
 * Keeps the completer of an encoder session's future: kind 0 ready, kind 1 released.
 */
public final class SessionTask implements CallbackToFutureAdapter.Resolver<Object> {
    public final EncoderSession session;
    public final int kind;

    public SessionTask(EncoderSession session, int kind) {
        this.session = session;
        this.kind = kind;
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer<Object> completer) {
        if (this.kind == 0) {
            this.session.readyCompleter = completer;
            return "ReadyCompleter";
        }
        // Attaching again with the same kind overwrites the earlier completer.
        this.session.releaseCompleter = completer;
        return "ReleasedCompleter";
    }
}
