package app.core;

/**
 * The capture pipeline: before a capture its monitor is handed a deadline and the session state to
 * wait on (app.tasks.TaskRunnable kind 26).
 */
public final class CapturePipeline {
    public CaptureMonitor monitor;
}
