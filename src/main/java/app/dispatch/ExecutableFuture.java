/*
 * A Future that also accepts a command paired with an executor.
 */
package app.dispatch;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface ExecutableFuture extends Future {
  void execute(Runnable command, Executor executor);
}
