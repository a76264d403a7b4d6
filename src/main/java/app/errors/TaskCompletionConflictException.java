package app.errors;

/**
 * Thrown when a task that has already completed is completed again; the cause is the failure it
 * completed with, if any.
 */
public final class TaskCompletionConflictException extends IllegalStateException {
    // Read by MetricsTask.checkCompleted before it builds one.
    public static final int CODE = 0;

    public TaskCompletionConflictException(String message, Throwable cause) {
        super(message, cause);
    }
}
