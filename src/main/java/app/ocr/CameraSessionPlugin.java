/*
 * Registers three method channels and two event channels on the messenger, all sharing one
 * CameraSession, then opens the first back-facing camera. Once the device opens, a capture session
 * targeting a small YUV ImageReader runs a repeating preview request. Each capture result writes
 * ISO, exposure time, aperture and focus state into the session's CaptureState and posts notifier
 * tasks. Disconnection, camera errors and detaching from the engine all release the session,
 * device and reader through close.
 */
package app.ocr;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import app.core.CaptureState;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import java.util.Collections;

/**
 * Opens the back camera through camera2 with a repeating preview request, keeps a CameraSession
 * filled from its capture results, and serves it on one method channel per CameraMethodHandler
 * kind and two event channels.
 */
public final class CameraSessionPlugin implements FlutterPlugin {
    static final String TAG = "CameraSessionPlugin";

    public final CameraSession camera = new CameraSession();
    public CameraCaptureSession captureSession;
    /**
     * Every camera, session, capture and image callback here is delivered through this main-looper
     * handler, as are the notifier tasks posted from captureCallback.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ImageReader reader;

    /** Each capture result updates the session's state and is streamed to the Dart side. */
    public final CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback() {
        @Override
        public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull TotalCaptureResult result) {
            // The state is created on the first result and then reused, so later results overwrite
            // its fields in place.
            if (camera.state == null) {
                camera.state = new CaptureState();
            }
            CaptureState state = camera.state;
            state.iso = result.get(CaptureResult.SENSOR_SENSITIVITY);
            state.exposureTimeNs = result.get(CaptureResult.SENSOR_EXPOSURE_TIME);
            state.aperture = result.get(CaptureResult.LENS_APERTURE);
            // Exposure values are streamed only when both ISO and exposure time are present; a
            // null aperture is passed on as is.
            if (state.iso != null && state.exposureTimeNs != null) {
                mainHandler.post(new CaptureResultNotifier(camera, state.iso, state.exposureTimeNs, state.aperture));
            }
            Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
            // A focus notification is posted only when the AF state differs from the one stored
            // for the previous result; for example, ACTIVE_SCAN followed by ACTIVE_SCAN posts
            // nothing for the second, and a following FOCUSED_LOCKED posts with scanning false and
            // focused true.
            if (afState != null && !afState.equals(state.afState)) {
                mainHandler.post(new FocusStateNotifier(camera, afState,
                        afState == CaptureRequest.CONTROL_AF_STATE_ACTIVE_SCAN || afState == CaptureRequest.CONTROL_AF_STATE_PASSIVE_SCAN,
                        afState == CaptureRequest.CONTROL_AF_STATE_FOCUSED_LOCKED || afState == CaptureRequest.CONTROL_AF_STATE_PASSIVE_FOCUSED));
            }
            // Stored even when null, so after a result without an AF state the next non-null state
            // always counts as a change.
            state.afState = afState;
        }
    };

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        BinaryMessenger messenger = binding.getBinaryMessenger();
        // The second argument selects what each handler serves; all of them share the camera
        // object that the callbacks below fill in.
        new MethodChannel(messenger, "com.zallania.app/camera_intrinsics").setMethodCallHandler(new CameraMethodHandler(camera, 0));
        new MethodChannel(messenger, "com.zallania.app/camera_exposure").setMethodCallHandler(new CameraMethodHandler(camera, 1));
        new MethodChannel(messenger, "com.zallania.app/camera_focus").setMethodCallHandler(new CameraMethodHandler(camera, 2));
        new EventChannel(messenger, "com.zallania.app/camera_exposure_events").setStreamHandler(new EventStreamHandler(camera, 0));
        new EventChannel(messenger, "com.zallania.app/camera_focus_events").setStreamHandler(new EventStreamHandler(camera, 1));
        // The camera is opened as soon as the plugin attaches, before any call from the Dart side.
        open(binding.getApplicationContext());
    }

    private void open(Context context) {
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            // Only the first camera reporting a back-facing lens is opened, and the return ends
            // the loop; with no such camera nothing is opened and nothing is logged.
            for (String id : manager.getCameraIdList()) {
                Integer facing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                    manager.openCamera(id, new CameraDevice.StateCallback() {
                        @Override
                        public void onOpened(@NonNull CameraDevice device) {
                            // The device is published before the preview starts, so handlers see
                            // it even if session setup then fails.
                            camera.device = device;
                            startPreview(device);
                        }

                        @Override
                        public void onDisconnected(@NonNull CameraDevice device) {
                            close();
                        }

                        @Override
                        public void onError(@NonNull CameraDevice device, int error) {
                            Log.e(TAG, "camera error " + error);
                            close();
                        }
                    }, mainHandler);
                    return;
                }
            }
        } catch (CameraAccessException | SecurityException e) {
            // A missing camera permission arrives here as SecurityException and is only logged,
            // leaving the channels registered with no device.
            Log.e(TAG, "cannot open the camera", e);
        }
    }

    private void startPreview(CameraDevice device) {
        // The frames themselves are not used: each is closed as it arrives, so the camera keeps
        // running and sending capture results.
        reader = ImageReader.newInstance(640, 480, ImageFormat.YUV_420_888, 2);
        reader.setOnImageAvailableListener(r -> {
            Image image = r.acquireLatestImage();
            if (image != null) {
                image.close();
            }
        }, mainHandler);
        try {
            device.createCaptureSession(Collections.singletonList(reader.getSurface()), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(@NonNull CameraCaptureSession session) {
                    // Stored so that close can end the repeating request by closing the session.
                    captureSession = session;
                    try {
                        CaptureRequest.Builder request = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                        request.addTarget(reader.getSurface());
                        // Every repeated frame's result goes to captureCallback on the main
                        // thread, which keeps the state and both event streams updated.
                        session.setRepeatingRequest(request.build(), captureCallback, mainHandler);
                    } catch (CameraAccessException | IllegalStateException e) {
                        Log.e(TAG, "cannot start the preview", e);
                    }
                }

                @Override
                public void onConfigureFailed(@NonNull CameraCaptureSession session) {
                    // A failed configuration is only logged; captureSession stays null and no
                    // capture results arrive.
                    Log.e(TAG, "capture session not configured");
                }
            }, mainHandler);
        } catch (CameraAccessException e) {
            Log.e(TAG, "cannot start the preview", e);
        }
    }

    /**
     * Releases the session, device and reader and nulls each field, so a second call, such as an
     * error followed by detaching, does nothing more.
     */
    private void close() {
        if (captureSession != null) {
            captureSession.close();
            captureSession = null;
        }
        if (camera.device != null) {
            camera.device.close();
            camera.device = null;
        }
        if (reader != null) {
            reader.close();
            reader = null;
        }
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        close();
    }
}
