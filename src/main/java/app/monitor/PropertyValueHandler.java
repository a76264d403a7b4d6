package app.monitor;

/**
 * Applies a monitor property given as a value; false when the value is not accepted.
 */
public interface PropertyValueHandler {
    boolean applyModeValue(Object value);
}
