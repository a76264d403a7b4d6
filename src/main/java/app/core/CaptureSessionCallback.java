/*
 * Abstract listener for capture session lifecycle events: subclasses must handle configured,
 * configure-failed, capture-ended and closed, while active, opened, ready and surface-prepared do
 * nothing unless overridden.
 */
package app.core;

import android.view.Surface;

public abstract class CaptureSessionCallback {
    public abstract void onCaptureEnded(SyncCaptureSession session);

    public abstract void onClosed(SyncCaptureSession session);

    public abstract void onConfigureFailed(SyncCaptureSession session);

    public abstract void onConfigured(SyncCaptureSession session);

    public void onActive(SyncCaptureSession session) {
    }

    public void onOpened(SyncCaptureSession session) {
    }

    public void onReady(SyncCaptureSession session) {
    }

    public void onSurfacePrepared(SyncCaptureSession session, Surface surface) {
    }
}
