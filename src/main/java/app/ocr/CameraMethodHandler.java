package app.ocr;

import Q6.k_2;
import R6.m_2;
import R6.n_2;
import android.hardware.camera2.CaptureRequest;
import app.core.CaptureState;

import java.util.HashMap;
import java.util.Map;

/**
 * One handler class serves three method sets. kind picks the set and is fixed at construction.
 */
public final class CameraMethodHandler implements n_2 {

    public final int kind; // 0=intrinsics, 2=focus, any other=exposure
    public final CameraSession camera;

    public CameraMethodHandler(CameraSession camera, int kind) { this.kind = kind; this.camera = camera; }

    @Override
    public void u(k_2 result, m_2 call) {
        CameraSession camera = this.camera;
        // case 2 is matched by value even though it is written after default. Every kind other
        // than 0 and 2 gets the exposure methods.
        switch(kind) {
            case 0:
                switch (call.a) {
                    case "getIntrinsics":
                        if (camera.device == null) {
                            result.e(null);
                            return;
                        }
                    
                        Integer w = (Integer) call.a("width");
                        Integer h = (Integer) call.a("height");
                    
                        if (w == null || h == null) {
                            result.a("INVALID_ARGUMENT", null, "width and height are required");
                            return;
                        }
                    
                        result.e(null);
                    
                        break;
                    default:
                        result.c();
                }
                break;
            default:
                switch (call.a) {
                    case "getExposureInfo":
                        // Both iso and exposureTimeNs must be present for a map. A missing
                        // aperture alone still yields a map, with aperture 0.
                        if (camera.state == null) {
                            result.e(null);
                            return;
                        }
                        if (camera.state.iso == null || camera.state.exposureTimeNs == null) {
                            result.e(null);
                            return;
                        }
                        final float apertureValue = (camera.state.aperture != null) ? camera.state.aperture : 0f;
                        Map<String, Object> info = new HashMap<>();
                        info.put("iso", camera.state.iso);
                        info.put("exposureTimeNs", camera.state.exposureTimeNs);
                        // Floating division keeps sub-millisecond parts, e.g. 33_500_000 ns gives
                        // 33.5 ms rather than 33.
                        info.put("exposureTimeMs", camera.state.exposureTimeNs / 1_000_000.0);
                        // Widened to double so this matches the type sent by getAperture and by
                        // the streamed capture result.
                        info.put("aperture", (double) apertureValue);
                        result.e(info);
                        break;
                    case "getIso":
                        if (camera.state == null) {
                            result.e(null);
                            return;
                        }
                        result.e(camera.state.iso);
                        break;
                    case "getExposureTimeNs":
                        if (camera.state == null) {
                            result.e(null);
                            return;
                        }
                        result.e(camera.state.exposureTimeNs);
                        break;
                    case "getAperture":
                        if (camera.state == null) {
                            result.e(null);
                            return;
                        }
                        final Float ap = camera.state.aperture;
                        // A missing aperture stays null here, unlike getExposureInfo, which
                        // reports it as 0.
                        result.e(ap != null ? ap.doubleValue() : null);
                        break;
                    case "setThresholds":
                    case "isLowLight":
                        result.e(null);
                        break;
                    case "reset":
                        // reset answers false when there is no state object and true after
                        // clearing.
                        if (camera.state == null) {
                            result.e(false);
                            return;
                        }
                        camera.state.iso = null;
                        camera.state.exposureTimeNs = null;
                        camera.state.aperture = null;
                        // afState is cleared too, so focus queries answer null until a new value
                        // is stored.
                        camera.state.afState = null;
                        result.e(true);
                        break;
                    default:
                        result.c();
                }
                break;
            case 2:
                switch (call.a) {
                    case "getFocusStateInfo":
                        if (camera.state == null) {
                            result.e(null);
                            return;
                        }
                        if (camera.state.afState == null) {
                            result.e(null);
                            return;
                        }
                        Map<String, Object> focusInfo = new HashMap<>();
                        focusInfo.put("afState", camera.state.afState);
                        focusInfo.put("afStateName", CaptureState.afStateName(camera.state.afState));
                        // Both flags come from the same afState and cannot both be true. Both are
                        // false for states such as inactive or not-focused-locked.
                        focusInfo.put("isFocusing", camera.state.afState == CaptureRequest.CONTROL_AF_STATE_ACTIVE_SCAN
                                || camera.state.afState == CaptureRequest.CONTROL_AF_STATE_PASSIVE_SCAN);
                        focusInfo.put("isFocused", camera.state.afState == CaptureRequest.CONTROL_AF_STATE_FOCUSED_LOCKED
                                || camera.state.afState == CaptureRequest.CONTROL_AF_STATE_PASSIVE_FOCUSED);
                        result.e(focusInfo);
                        break;
                    case "getAfState":
                        if (camera.state == null) {
                            result.e(null);
                            return;
                        }
                        result.e(camera.state.afState);
                        break;
                    case "isFocused":
                        if (camera.state == null) {
                            result.e(null);
                            return;
                        }
                        if (camera.state.afState == null) {
                            result.e(null);
                            return;
                        }
                        // Same rule as isFocused in getFocusStateInfo and in the streamed focus
                        // event; keep them in step.
                        result.e(camera.state.afState == CaptureRequest.CONTROL_AF_STATE_FOCUSED_LOCKED
                                || camera.state.afState == CaptureRequest.CONTROL_AF_STATE_PASSIVE_FOCUSED);
                        break;
                    case "isFocusing":
                        if (camera.state == null) {
                            result.e(null);
                            return;
                        }
                        if (camera.state.afState == null) {
                            result.e(null);
                            return;
                        }
                        result.e(camera.state.afState == CaptureRequest.CONTROL_AF_STATE_ACTIVE_SCAN
                                || camera.state.afState == CaptureRequest.CONTROL_AF_STATE_PASSIVE_SCAN);
                        break;
                    default:
                        result.c();
                }
                break;
        }
    }
}
