package app.session;

/**
 * A session whose failure is handed to it by DispatchTask kind 3: once failed it keeps the error
 * and code, and stateChecker refuses further use.
 */
public class TaskSession {
    public final Object lock = new Object();
    public final StateChecker stateChecker = new StateChecker();
    public volatile Throwable failure;
    public volatile int failureCode;

    public void onFailed(Throwable error, int code) {
        this.failureCode = code;
        this.failure = error;
    }

    public final class StateChecker {
        public void check() {
            if (failure != null) {
                throw new IllegalStateException("Session already failed with code " + failureCode, failure);
            }
        }
    }
}
