package app.core;

import android.hardware.camera2.CameraCaptureSession;

import app.monitor.CrashReportManager;

import java.util.Objects;

/**
 * A capture session tracked by a repository. Its state events go on to stateCallback; sessionHandle
 * is the camera2 session once one is open.
 */
public final class SyncCaptureSession {
    public final CrashReportManager repository;
    public CaptureSessionCallback stateCallback;
    public CameraCaptureSession sessionHandle;

    public SyncCaptureSession(CrashReportManager repository) {
        this.repository = repository;
    }

    public void onConfigured(SyncCaptureSession session) {
        Objects.requireNonNull(stateCallback);
        stateCallback.onConfigured(session);
    }
}
