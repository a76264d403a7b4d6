package app.processing;

/**
 * Who holds an encoder session and takes up the encoder its configuring makes (the recorder's
 * surface handler, told by app.monitor.PayloadHandler kind 13).
 */
public interface EncoderSessionOwner {
    void onSessionConfigured(EncoderSession session, Object encoder);
}
