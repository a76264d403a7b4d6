package app.video;

import app.encoder.CodecAdapter;
import app.processing.EncoderSession;
import app.processing.EncoderSessionOwner;

/**
 * Sets up the recorder's encoder for each surface request it is handed.
 */
public final class RecorderSurfaceHandler implements EncoderSessionOwner {
    public final VideoRecorder recorder;

    public RecorderSurfaceHandler(VideoRecorder recorder) {
        this.recorder = recorder;
    }

    // An encoder made for a session the recorder has since replaced is not taken up.
    @Override
    public void onSessionConfigured(EncoderSession session, Object encoder) {
        if (encoder != null && this.recorder.encoderSession == session) {
            this.recorder.activeRecording = (CodecAdapter) encoder;
        }
    }
}
