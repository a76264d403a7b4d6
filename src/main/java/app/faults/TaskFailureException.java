package app.faults;

/**
 * The failure a task completes with (MetricsTask.setFailure).
 */
public class TaskFailureException extends Exception {
    public TaskFailureException(String message) {
        super(message);
    }
}
