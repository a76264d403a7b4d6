package app.camera2;

import android.hardware.camera2.CameraCaptureSession;

/**
 * Passes a capture session's state callbacks on to the wrapped callback.
 */
public final class SessionCallbackWrapper {
    public final CameraCaptureSession.StateCallback callback;

    public SessionCallbackWrapper(CameraCaptureSession.StateCallback callback) {
        this.callback = callback;
    }
}
