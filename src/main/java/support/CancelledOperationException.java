package support;

/** A request that was cancelled before it completed. */
public final class CancelledOperationException extends RuntimeException {
    public CancelledOperationException(String message, Throwable cause) {
        super(message, cause);
    }
}
