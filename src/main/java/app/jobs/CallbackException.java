package app.jobs;

/**
 * Carries an exception thrown by a callback out of the code that ran it.
 */
public final class CallbackException extends RuntimeException {
    public CallbackException(Throwable cause) {
        super(cause);
    }
}
