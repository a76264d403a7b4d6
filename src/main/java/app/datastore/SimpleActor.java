package app.datastore;

import kotlinx.coroutines.channels.Channel;

/**
 * A data store's single actor: the updates waiting for it, in messageQueue.
 */
public final class SimpleActor {
    public final Channel<Object> messageQueue;

    public SimpleActor(Channel<Object> messageQueue) {
        this.messageQueue = messageQueue;
    }
}
