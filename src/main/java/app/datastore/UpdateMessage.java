package app.datastore;

import kotlinx.coroutines.CompletableDeferred;

/**
 * One queued updateData call: ack completes with its result, or fails with the error that stopped it.
 */
public final class UpdateMessage {
    public final CompletableDeferred<Object> ack;

    public UpdateMessage(CompletableDeferred<Object> ack) {
        this.ack = ack;
    }
}
