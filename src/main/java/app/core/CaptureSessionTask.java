/*
 * Runnable that forwards one capture session event according to kind. Kind 0 first removes the
 * target from the repository's two session sets under its lock, passes onConfigured to the target,
 * then reports ready through the target's state callback when a session handle exists. Any other
 * kind passes onConfigured with the argument straight to the target's state callback, which must
 * not be null.
 */
package app.core;

import app.monitor.CrashReportManager;

import java.util.LinkedHashSet;
import java.util.Objects;

public final class CaptureSessionTask implements Runnable {
    public final int kind;
    public final SyncCaptureSession target;
    public final SyncCaptureSession argument;

    public CaptureSessionTask(SyncCaptureSession target, SyncCaptureSession argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    public final void run() {
        switch (this.kind) {
            case 0:
                SyncCaptureSession current = this.target;
                SyncCaptureSession other = this.argument;
                CrashReportManager repository = current.repository;
                // Both removals share one lock so the two sets change together, and they finish
                // before any callback runs.
                synchronized (repository.hmacKeySize) {
                    ((LinkedHashSet) repository.ivSize).remove(current);
                    ((LinkedHashSet) repository.tagSize).remove(current);
                }
                current.onConfigured(other);
                if (current.sessionHandle != null) {
                    Objects.requireNonNull(current.stateCallback);
                    current.stateCallback.onReady(other);
                    return;
                } else {
                    android.support.v4.media.session.b_2.F("SyncCaptureSessionBase");
                    return;
                }
            default:
                SyncCaptureSession session = this.target;
                Objects.requireNonNull(session.stateCallback);
                session.stateCallback.onConfigured(this.argument);
                return;
        }
    }
}
