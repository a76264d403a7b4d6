package app.monitor;

/**
 * Multi-role; kind picks the role (29: the companion of the pigeon enum CameraState).
 */
public final class TimeUtil {
    public final int kind;

    public TimeUtil(int kind) {
        this.kind = kind;
    }
}
