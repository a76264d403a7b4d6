/*
 * Base for objects that answer a Flutter method call once, from the main thread. The main-thread
 * Handler and the pool of eight threads are static, so every subclass instance shares them.
 */
package app.dispatch3;

import io.flutter.plugin.common.MethodChannel;
import app.task.CallbackRunnable;

public abstract class CallbackDispatcher {

    public final static android.os.Handler mainHandler = new android.os.Handler(android.os.Looper.getMainLooper());

    public final static java.util.concurrent.ExecutorService executor = java.util.concurrent.Executors.newFixedThreadPool(8);

    public boolean completed = false;
    public MethodChannel.Result callback;

    public CallbackDispatcher(MethodChannel.Result callback) {
        this.callback = callback;
    }

    // Hands the value over only once, on the main thread.
    public final void complete(java.io.Serializable value) {
        if (completed) return;
        completed = true;
        MethodChannel.Result callback = this.callback;
        // The field is cleared before posting, so the dispatcher stops holding the result object
        // once it has completed.
        this.callback = null;
        mainHandler.post(new CallbackRunnable(callback, 6, value));
    }

}
