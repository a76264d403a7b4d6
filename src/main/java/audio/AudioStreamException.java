package audio;

/**
 * An audio stream could not be started.
 */
public final class AudioStreamException extends Exception {
    public AudioStreamException(String message) {
        super(message);
    }
}
