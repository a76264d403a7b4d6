package future;

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;

import app.dispatch.ExecutableFuture;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

public final class FutureCallbacks {
    /** Once the future is done, completes the completer with its value, failure or cancellation. */
    public static void propagate(ExecutableFuture future, Completer completer) {
        future.execute(() -> {
            try {
                completer.set(future.get());
            } catch (CancellationException e) {
                completer.setCancelled();
            } catch (ExecutionException e) {
                completer.setException(e.getCause());
            } catch (InterruptedException e) {
                completer.setException(e);
            }
        }, Runnable::run);
    }
}
