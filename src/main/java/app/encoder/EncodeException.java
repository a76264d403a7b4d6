package app.encoder;

/**
 * An encoder's error, with the codec's message and cause.
 */
public final class EncodeException extends Exception {
    public EncodeException(String message, Throwable cause) {
        super(message, cause);
    }
}
