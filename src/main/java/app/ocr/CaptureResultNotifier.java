/*
 * A Runnable carrying one capture event, built in one of two shapes chosen by kind. Kind 0 packs
 * exposure values into a map for the session's result stream. Kind 1 forwards a completed capture
 * sequence to the callback held by a CaptureCallbackHolder. Both shapes share the same fields, so
 * the field names only fit kind 0.
 */
package app.ocr;

import android.hardware.camera2.CameraCaptureSession;

import app.core.CaptureCallbackHolder;

import java.util.HashMap;

public final class CaptureResultNotifier implements Runnable {

    public final int kind; // 0=CameraSession, 1=CaptureCallbackHolder

    public final Object target;

    public final int iso;
    public final long exposureTimeNs;
    public final Object aperture;

    public CaptureResultNotifier(CameraSession camera, int iso, long exposureTimeNs, Float aperture) { this.kind = 0; this.target = camera; this.iso = iso; this.exposureTimeNs = exposureTimeNs; this.aperture = aperture; }
    /**
     * For kind 1 the fields are reused: iso holds the sequence id, exposureTimeNs the last frame
     * number, and aperture the session, which run casts back.
     */
    public CaptureResultNotifier(CaptureCallbackHolder capture, CameraCaptureSession session, int sequenceId, long lastFrameNumber) { this.kind = 1; this.target = capture; this.iso = sequenceId; this.exposureTimeNs = lastFrameNumber; this.aperture = session; }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                CameraSession camera = (CameraSession) target;
                // With no listener the sink is null and the event is dropped.
                if (camera.resultSink != null) {
                    HashMap<String, Object> result = new HashMap<>();
                    result.put("iso", iso);
                    result.put("exposureTimeNs", exposureTimeNs);
                    result.put("exposureTimeMs", exposureTimeNs / 1_000_000.0);
                    // A missing aperture is sent as 0.0, matching the getExposureInfo reply.
                    final float apertureValue = (aperture != null) ? (Float) aperture : 0f;
                    result.put("aperture", (double) apertureValue);
                    camera.resultSink.success(result);
                }
                break;
            case 1:
                final CameraCaptureSession.CaptureCallback callback = ((CaptureCallbackHolder) target).callback;
                callback.onCaptureSequenceCompleted((CameraCaptureSession) aperture, iso, exposureTimeNs);
                break;
        }
    }
}
