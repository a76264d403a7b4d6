/*
 * Answers Flutter method-channel calls about one CameraSession. The kind fixed at construction
 * picks the command set: 0 serves intrinsics, 2 serves focus queries, and any other value serves
 * exposure queries and reset. Commands read fields of camera.state. When the session state or a
 * needed field is absent they reply null rather than an error, so the Dart side must treat null as
 * "not known". Unknown method names reply notImplemented.
 */
package app.ocr;

import android.hardware.camera2.CaptureRequest;
import app.core.CaptureState;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public final class CameraMethodHandler implements MethodChannel.MethodCallHandler {

    /**
     * Final, so one handler serves a single command set for its whole life.
     */
    public final int kind; // 0=intrinsics, 2=focus, any other=exposure
    public final CameraSession camera;

    public CameraMethodHandler(CameraSession camera, int kind) { this.kind = kind; this.camera = camera; }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        CameraSession camera = this.camera;
        // Java matches case labels regardless of their written order, so kind 2 still reaches the
        // focus branch even though default appears before it; kinds such as 1 or 5 fall to
        // default.
        switch(kind) {
            case 0:
                switch (call.method) {
                    case "getIntrinsics":
                        // With no open device the call answers null before the arguments are
                        // checked, so a request missing its dimensions still succeeds in that
                        // case.
                        if (camera.device == null) {
                            result.success(null);
                            return;
                        }
                    
                        Integer w = call.argument("width");
                        Integer h = call.argument("height");
                    
                        // A missing width or height is the only case in this handler that replies
                        // with an error code instead of null.
                        if (w == null || h == null) {
                            result.error("INVALID_ARGUMENT", "width and height are required", null);
                            return;
                        }
                    
                        result.success(null);
                    
                        break;
                    default:
                        result.notImplemented();
                }
                break;
            default:
                switch (call.method) {
                    case "getExposureInfo":
                        if (camera.state == null) {
                            result.success(null);
                            return;
                        }
                        // Both values are needed to build the map. Aperture alone may be missing,
                        // and is then sent as 0.0.
                        if (camera.state.iso == null || camera.state.exposureTimeNs == null) {
                            result.success(null);
                            return;
                        }
                        final float apertureValue = (camera.state.aperture != null) ? camera.state.aperture : 0f;
                        Map<String, Object> info = new HashMap<>();
                        info.put("iso", camera.state.iso);
                        info.put("exposureTimeNs", camera.state.exposureTimeNs);
                        // Dividing by a double literal keeps the fraction: 33_333_333 ns becomes
                        // 33.333333 ms, where integer division would give 33.
                        info.put("exposureTimeMs", camera.state.exposureTimeNs / 1_000_000.0);
                        // Widened to double so the map's aperture has the same numeric type as the
                        // getAperture reply.
                        info.put("aperture", (double) apertureValue);
                        result.success(info);
                        break;
                    case "getIso":
                        if (camera.state == null) {
                            result.success(null);
                            return;
                        }
                        result.success(camera.state.iso);
                        break;
                    case "getExposureTimeNs":
                        if (camera.state == null) {
                            result.success(null);
                            return;
                        }
                        result.success(camera.state.exposureTimeNs);
                        break;
                    case "getAperture":
                        if (camera.state == null) {
                            result.success(null);
                            return;
                        }
                        final Float ap = camera.state.aperture;
                        // Null passes through unchanged here, so a missing aperture replies null,
                        // unlike getExposureInfo, which sends 0.0.
                        result.success(ap != null ? ap.doubleValue() : null);
                        break;
                    case "setThresholds":
                    case "isLowLight":
                        result.success(null);
                        break;
                    case "reset":
                        if (camera.state == null) {
                            // false tells the caller nothing was cleared because no state exists.
                            result.success(false);
                            return;
                        }
                        camera.state.iso = null;
                        camera.state.exposureTimeNs = null;
                        camera.state.aperture = null;
                        // Clearing afState as well means focus queries on a kind-2 handler over
                        // the same session reply null until the field is set again.
                        camera.state.afState = null;
                        result.success(true);
                        break;
                    default:
                        result.notImplemented();
                }
                break;
            case 2:
                switch (call.method) {
                    case "getFocusStateInfo":
                        if (camera.state == null) {
                            result.success(null);
                            return;
                        }
                        if (camera.state.afState == null) {
                            result.success(null);
                            return;
                        }
                        Map<String, Object> focusInfo = new HashMap<>();
                        focusInfo.put("afState", camera.state.afState);
                        focusInfo.put("afStateName", CaptureState.afStateName(camera.state.afState));
                        // Scanning and focused are tested against disjoint state sets, so at most
                        // one flag is true; states such as inactive or not-focused-locked leave
                        // both false.
                        focusInfo.put("isFocusing", camera.state.afState == CaptureRequest.CONTROL_AF_STATE_ACTIVE_SCAN
                                || camera.state.afState == CaptureRequest.CONTROL_AF_STATE_PASSIVE_SCAN);
                        focusInfo.put("isFocused", camera.state.afState == CaptureRequest.CONTROL_AF_STATE_FOCUSED_LOCKED
                                || camera.state.afState == CaptureRequest.CONTROL_AF_STATE_PASSIVE_FOCUSED);
                        result.success(focusInfo);
                        break;
                    case "getAfState":
                        if (camera.state == null) {
                            result.success(null);
                            return;
                        }
                        result.success(camera.state.afState);
                        break;
                    case "isFocused":
                        if (camera.state == null) {
                            result.success(null);
                            return;
                        }
                        if (camera.state.afState == null) {
                            result.success(null);
                            return;
                        }
                        // Same focused test as in getFocusStateInfo; keep the two in step if the
                        // set of states changes.
                        result.success(camera.state.afState == CaptureRequest.CONTROL_AF_STATE_FOCUSED_LOCKED
                                || camera.state.afState == CaptureRequest.CONTROL_AF_STATE_PASSIVE_FOCUSED);
                        break;
                    case "isFocusing":
                        if (camera.state == null) {
                            result.success(null);
                            return;
                        }
                        if (camera.state.afState == null) {
                            result.success(null);
                            return;
                        }
                        // Same scanning test as the isFocusing entry of getFocusStateInfo.
                        result.success(camera.state.afState == CaptureRequest.CONTROL_AF_STATE_ACTIVE_SCAN
                                || camera.state.afState == CaptureRequest.CONTROL_AF_STATE_PASSIVE_SCAN);
                        break;
                    default:
                        result.notImplemented();
                }
                break;
        }
    }
}
