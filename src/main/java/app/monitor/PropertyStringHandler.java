package app.monitor;

/**
 * Applies a monitor property given as text; false when the text is not accepted.
 */
public interface PropertyStringHandler {
    boolean applyMode(String value);
}
