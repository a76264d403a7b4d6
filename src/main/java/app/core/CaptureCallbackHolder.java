package app.core;

import android.hardware.camera2.CameraCaptureSession;

/**
 * Holds a capture callback that events are handed on to.
 */
public final class CaptureCallbackHolder {
    public final CameraCaptureSession.CaptureCallback callback;

    public CaptureCallbackHolder(CameraCaptureSession.CaptureCallback callback) {
        this.callback = callback;
    }
}
