package monitor;

/**
 * Thrown when tagged binary data cannot be read: a required field is absent, a type does not
 * match, or a size is invalid.
 */
public class DecodeException extends RuntimeException {
    public DecodeException(String message) {
        super(message);
    }
}
