package app.core;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.util.Log;

import app.dialog.ConnectionTask;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The camera control: its zoom control (zoomHolder, the zoom role of ConnectionTask), the camera's
 * characteristics, the metering controller whose regions it applies, and the open session with
 * the builder of its repeating request. Each result of that request goes to every added capture
 * callback.
 */
public final class CameraController {
    public ConnectionTask zoomHolder;
    public CameraCharacteristics characteristics;
    public MeteringController metering;
    public CameraCaptureSession session;
    public CaptureRequest.Builder requestBuilder;
    public long sessionUpdateId;
    public final List<CameraCaptureSession.CaptureCallback> captureCallbacks = new CopyOnWriteArrayList<>();
    public final CameraCaptureSession.CaptureCallback resultDispatcher = new CameraCaptureSession.CaptureCallback() {
        @Override
        public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
            for (CameraCaptureSession.CaptureCallback callback : captureCallbacks) {
                callback.onCaptureCompleted(session, request, result);
            }
        }
    };

    public void addCaptureCallback(CameraCaptureSession.CaptureCallback callback) {
        captureCallbacks.add(callback);
    }

    public void removeCaptureCallback(CameraCaptureSession.CaptureCallback callback) {
        captureCallbacks.remove(callback);
    }

    /**
     * Re-issues the repeating request with the zoom crop region and the metering regions, tagged
     * with the next update id, and returns that id; results carrying it or a later one show the
     * update. Without an open session nothing is sent, but the id is still counted.
     */
    public long updateSession() {
        long id = ++sessionUpdateId;
        if (session == null || requestBuilder == null) {
            return id;
        }
        if (zoomHolder != null && zoomHolder.zoomImpl != null) {
            requestBuilder.set(CaptureRequest.SCALER_CROP_REGION, ((ZoomImpl) zoomHolder.zoomImpl).getCropRegion());
        }
        if (metering != null) {
            requestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, metering.afRegions);
            requestBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, metering.aeRegions);
            requestBuilder.set(CaptureRequest.CONTROL_AWB_REGIONS, metering.awbRegions);
        }
        requestBuilder.setTag(id);
        try {
            session.setRepeatingRequest(requestBuilder.build(), resultDispatcher, null);
        } catch (CameraAccessException e) {
            Log.e("Camera2CameraControlImpl", "Session update failed", e);
        }
        return id;
    }

    /** The AF mode asked for when the camera offers it, else CONTROL_AF_MODE_OFF. */
    public int resolveMode(int mode) {
        int[] modes = characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
        if (modes != null) {
            for (int available : modes) {
                if (available == mode) {
                    return mode;
                }
            }
        }
        return CaptureRequest.CONTROL_AF_MODE_OFF;
    }
}
