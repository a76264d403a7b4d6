package app.video;

/**
 * Sets up the recorder's encoder for each surface request it is handed.
 */
public final class RecorderSurfaceHandler {
    public final VideoRecorder recorder;

    public RecorderSurfaceHandler(VideoRecorder recorder) {
        this.recorder = recorder;
    }
}
