package app.monitor;

/**
 * What the warm-up scheduler is asked to do: warm up, clean up, or consume the pending requests.
 */
public enum WarmUpEvent {
    WarmUp,
    CleanUp,
    RequestConsuming
}
