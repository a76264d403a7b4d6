package app.player;

import app.tasks.StateListener;

/**
 * Kind 6: hands one value to a state listener, on the executor the listener was added with.
 */
public final class ListenerTask implements Runnable {
    public final StateListener listener;
    public final int kind;
    public final Object value;

    public ListenerTask(StateListener listener, int kind, Object value) {
        this.listener = listener;
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final void run() {
        this.listener.onNewData(this.value);
    }
}
