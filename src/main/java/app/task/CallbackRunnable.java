package app.task;

import io.flutter.plugin.common.MethodChannel;

/**
 * Hands one value to a method call's result when run (posted to the main thread by
 * app.dispatch3.CallbackDispatcher, kind 6). A null callback receives nothing.
 */
public final class CallbackRunnable implements Runnable {
    public final MethodChannel.Result callback;
    public final int kind;
    public final Object value;

    public CallbackRunnable(MethodChannel.Result callback, int kind, Object value) {
        this.callback = callback;
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final void run() {
        if (this.callback != null) {
            this.callback.success(this.value);
        }
    }
}
