/*
 * Bridges a Guava ListenableFuture into a CallbackToFutureAdapter completer, so the adapter's
 * future ends the same way as the source.
 */
package future;

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

public final class FutureCallbacks {
    /** Once the future is done, completes the completer with its value, failure or cancellation. */
    public static void propagate(ListenableFuture future, Completer completer) {
        // With Runnable::run the listener runs on the thread that completes the future, or at once
        // if it is already done, so get() never blocks.
        future.addListener(() -> {
            try {
                completer.set(future.get());
            } catch (CancellationException e) {
                completer.setCancelled();
            } catch (ExecutionException e) {
                // Unwraps the failure so the completer sees the original cause.
                completer.setException(e.getCause());
            } catch (InterruptedException e) {
                completer.setException(e);
            }
        }, Runnable::run);
    }
}
