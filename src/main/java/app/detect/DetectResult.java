package app.detect;

/**
 * Holds the outcome of a detection call as it was handed on: its success value or its failure.
 */
public final class DetectResult {
    public final Object value;

    public DetectResult(Object value) {
        this.value = value;
    }
}
