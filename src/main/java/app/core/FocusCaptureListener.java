package app.core;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

/**
 * Watches the results of one focus-and-metering run, from those of session update sessionId on.
 * When the run waits for focus in AF auto mode it ends once AF has locked, focused or not;
 * otherwise the first such result ends it, unfocused.
 */
public final class FocusCaptureListener extends CameraCaptureSession.CaptureCallback {
    public final MeteringController controller;
    public final boolean autoFocusMode;
    public final long sessionId;

    public FocusCaptureListener(MeteringController controller, boolean autoFocusMode, long sessionId) {
        this.controller = controller;
        this.autoFocusMode = autoFocusMode;
        this.sessionId = sessionId;
    }

    @Override
    public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
        Object tag = request.getTag();
        if (controller.focusListener != this || !(tag instanceof Long) || (Long) tag < sessionId) {
            return;
        }
        if (controller.waitingForFocus && autoFocusMode) {
            Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
            if (afState == null) {
                return;
            }
            controller.focusState = afState;
            if (afState != CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED && afState != CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED) {
                return;
            }
            controller.focusDone = afState == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED;
        }
        controller.completeFocus(controller.focusDone);
    }
}
