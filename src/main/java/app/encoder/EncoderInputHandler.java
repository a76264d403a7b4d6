package app.encoder;

/**
 * An encoder's input, holding the encoder it feeds.
 */
public final class EncoderInputHandler {
    public final CodecAdapter encoder;

    public EncoderInputHandler(CodecAdapter encoder) {
        this.encoder = encoder;
    }
}
