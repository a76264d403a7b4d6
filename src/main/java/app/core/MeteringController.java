package app.core;

import android.graphics.PointF;
import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.util.Log;
import android.util.Rational;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import app.camera.CameraOperationException;
import app.executors.HandlerScheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

/**
 * Focus and metering on one camera (a run starts in app.tasks.TaskRunnable kind 27). A run's AF,
 * AE and AWB regions go into the session with its next update; focusCompleter learns whether
 * focus locked, once focusListener sees it, or false when the run times out. meteringSequence
 * numbers the runs, so the timeout and auto-cancel of an earlier run do nothing.
 */
public final class MeteringController {
    public static final MeteringRectangle[] EMPTY_RECTS = new MeteringRectangle[0];
    /** How much of the crop region's width and height one metering rectangle covers. */
    public static final float REGION_SIZE = 0.15f;

    public boolean active;
    public CameraController cameraControl;
    public Rational aspectRatio;
    public HandlerScheduler scheduler;
    public FocusCaptureListener focusListener;
    public CameraCaptureSession.CaptureCallback exposureListener;
    public CallbackToFutureAdapter.Completer focusCompleter;
    public CallbackToFutureAdapter.Completer exposureCompleter;
    public Future autoCancelFuture;
    public Future timeoutFuture;
    public MeteringRectangle[] afRegions = EMPTY_RECTS;
    public MeteringRectangle[] aeRegions = EMPTY_RECTS;
    public MeteringRectangle[] awbRegions = EMPTY_RECTS;
    public boolean waitingForFocus;
    public boolean focusSkipped;
    public boolean focusDone;
    public int focusState;
    public long meteringSequence;

    /**
     * At most maxRegions rectangles in the crop region, one per point. A point is a PointF from 0
     * to 1 across a surface of the given aspect ratio centred in the crop region; a point off the
     * surface is skipped. meteringMode tells which of AF (1), AE (2) or AWB (4) the rectangles are
     * for; all three are made alike.
     */
    public List toMeteringRects(List points, int maxRegions, Rational surfaceRatio, Rect crop, int meteringMode) {
        List rects = new ArrayList();
        float cropRatio = crop.width() / (float) crop.height();
        float ratio = surfaceRatio.floatValue();
        for (Object item : points) {
            if (rects.size() >= maxRegions) {
                break;
            }
            PointF point = (PointF) item;
            if (point.x < 0f || point.x > 1f || point.y < 0f || point.y > 1f) {
                continue;
            }
            float x = point.x;
            float y = point.y;
            // A surface wider than the crop region sees its full width and a band of its height; a
            // narrower one its full height and a band of its width.
            if (ratio > cropRatio) {
                y = 0.5f + (y - 0.5f) * cropRatio / ratio;
            } else {
                x = 0.5f + (x - 0.5f) * ratio / cropRatio;
            }
            int centerX = crop.left + (int) (x * crop.width());
            int centerY = crop.top + (int) (y * crop.height());
            int halfWidth = (int) (crop.width() * REGION_SIZE / 2);
            int halfHeight = (int) (crop.height() * REGION_SIZE / 2);
            Rect region = new Rect(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
            if (region.intersect(crop) && !region.isEmpty()) {
                rects.add(new MeteringRectangle(region, MeteringRectangle.METERING_WEIGHT_MAX));
            }
        }
        return rects;
    }

    /**
     * Sends one capture that starts an AF scan over the current regions. With overrideAeMode the
     * AE mode of that capture is plain ON, so no flash fires for it. Without an open session
     * nothing is sent.
     */
    public void triggerFocus(boolean overrideAeMode) {
        CameraController camera = cameraControl;
        if (camera.session == null || camera.requestBuilder == null) {
            return;
        }
        CaptureRequest.Builder builder = camera.requestBuilder;
        Integer aeMode = builder.get(CaptureRequest.CONTROL_AE_MODE);
        builder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
        if (overrideAeMode) {
            builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
        }
        try {
            camera.session.capture(builder.build(), camera.resultDispatcher, null);
        } catch (CameraAccessException e) {
            Log.e("FocusMeteringControl", "AF trigger failed", e);
        } finally {
            builder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
            builder.set(CaptureRequest.CONTROL_AE_MODE, aeMode);
        }
    }

    /** Ends the running run: its listener and timeout go, and its completer gets focused. */
    public void completeFocus(boolean focused) {
        cameraControl.removeCaptureCallback(focusListener);
        focusListener = null;
        waitingForFocus = false;
        if (timeoutFuture != null) {
            timeoutFuture.cancel(false);
            timeoutFuture = null;
        }
        if (focusCompleter != null) {
            focusCompleter.set(focused);
            focusCompleter = null;
        }
    }

    /** Cancels the running run: its completer fails, and the regions are cleared from the session. */
    public void cancelMetering() {
        CallbackToFutureAdapter.Completer completer = focusCompleter;
        focusCompleter = null;
        completeFocus(false);
        if (completer != null) {
            completer.setException(new CameraOperationException("Cancelled by cancelFocusAndMetering()"));
        }
        afRegions = EMPTY_RECTS;
        aeRegions = EMPTY_RECTS;
        awbRegions = EMPTY_RECTS;
        cameraControl.updateSession();
    }
}
