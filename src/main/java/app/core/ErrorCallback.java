package app.core;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Kind 1: the timeout of a CompositeHandler of kind 0; when it runs, the handler's flag is set.
 */
public final class ErrorCallback implements Runnable {
    public final CompositeHandler handler;
    public final int kind;

    public ErrorCallback(CompositeHandler handler, int kind) {
        this.handler = handler;
        this.kind = kind;
    }

    @Override
    public void run() {
        ((AtomicBoolean) handler.holder).set(true);
    }
}
