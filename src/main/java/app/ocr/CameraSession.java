package app.ocr;

import android.hardware.camera2.CameraDevice;

import app.core.CaptureState;

import io.flutter.plugin.common.EventChannel;

/**
 * The open camera as the handlers see it: the device, the values of its last capture result, and
 * the sinks that capture results and focus changes are streamed to.
 */
public final class CameraSession {
    public CameraDevice device;
    // Null until the first capture result arrives.
    public CaptureState state;
    public EventChannel.EventSink resultSink;
    public EventChannel.EventSink focusSink;
}
