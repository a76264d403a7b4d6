package app.encoder;

/**
 * Told when an encoder stopped, or failed.
 */
public interface EncoderCallback {
    void onEncodeStop();

    void onError(EncodeException e);
}
