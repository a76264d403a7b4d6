package app.ocr;

import R6.g_2;
import R6.h;

/**
 * Stores or clears the camera's event sink for capture results or focus state.
 */
public final class EventStreamHandler implements h {

    public final int kind; // 0=capture results, any other=focus state
    public final CameraSession camera;

    public EventStreamHandler(CameraSession camera, int kind) { this.kind = kind; this.camera = camera; }

    @Override
    public void i(g_2 events) {
        // Only one sink per kind is held, and a later call replaces the earlier sink.
        switch (kind) {
            case 0:
                camera.resultSink = events;
                break;
            default:
                camera.focusSink = events;
                break;
        }
    }

    @Override
    public void onCancel() {
        // With the sink cleared, the notifiers skip sending until a sink is stored again.
        switch (kind) {
            case 0:
                camera.resultSink = null;
                break;
            default:
                camera.focusSink = null;
                break;
        }
    }
}
