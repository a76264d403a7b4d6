package app.errors;

/**
 * Thrown when a task that has already completed is completed again; the cause is the failure it
 * completed with, if any.
 */
public final class TaskCompletionConflictException extends IllegalStateException {
    public TaskCompletionConflictException(String message, Throwable cause) {
        super(message, cause);
    }
}
