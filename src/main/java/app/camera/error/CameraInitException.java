package app.camera.error;

/** The camera repository could not be filled; the cause says why. */
public class CameraInitException extends Exception {
    public CameraInitException(Throwable cause) {
        super(cause);
    }
}
