package app.tasks;

import app.audioevents.ReleaseListener;

/**
 * Kind 28: tells the listener that its AudioTrack was released.
 */
public final class CallbackTask implements Runnable {
    public final int kind;
    public final ReleaseListener listener;

    public CallbackTask(int kind, ReleaseListener listener) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.onReleased();
    }
}
