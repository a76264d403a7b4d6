package app.camera;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A request for a surface to record into. It is finished once served or declined, and only once.
 */
public class SurfaceRequest {
    private final AtomicBoolean finished = new AtomicBoolean(false);

    public boolean isFinished() {
        return this.finished.get();
    }

    // Tells the requester that no surface will come; false if the request was already finished.
    public boolean decline() {
        return this.finished.compareAndSet(false, true);
    }
}
