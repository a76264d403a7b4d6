/*
 * A Runnable that tells an encoder callback that encoding stopped; run calls onEncodeStop whatever
 * kind holds.
 */
package app.encoder;

/**
 * Kind 1: tells the callback that encoding stopped.
 */
public final class EncoderCallbackTask implements Runnable {
    public final EncoderCallback callback;
    public final int kind;

    public EncoderCallbackTask(EncoderCallback callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public final void run() {
        this.callback.onEncodeStop();
    }
}
