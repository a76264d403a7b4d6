package app.camera.error;

/** A camera could not be reached while the repository was filled. */
public class CameraAccessError extends Exception {
    public CameraAccessError(String message) {
        super(message);
    }
}
