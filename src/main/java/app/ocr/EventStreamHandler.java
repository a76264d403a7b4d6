/*
 * Connects a Flutter event stream to a CameraSession. onListen stores the sink in the session
 * field chosen by kind. onCancel nulls it, after which the notifiers that read that field skip
 * sending.
 */
package app.ocr;

import io.flutter.plugin.common.EventChannel;

/**
 * Stores or clears the camera's event sink for capture results or focus state.
 */
public final class EventStreamHandler implements EventChannel.StreamHandler {

    public final int kind; // 0=capture results, any other=focus state
    public final CameraSession camera;

    public EventStreamHandler(CameraSession camera, int kind) { this.kind = kind; this.camera = camera; }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        switch (kind) {
            case 0:
                // A second listen overwrites the earlier sink, so only the latest listener
                // receives events.
                camera.resultSink = events;
                break;
            default:
                camera.focusSink = events;
                break;
        }
    }

    @Override
    public void onCancel(Object arguments) {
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
