package app.camera;

/**
 * A camera control operation that could not be done (camera inactive, cancelled by a newer one).
 */
public final class CameraOperationException extends Exception {
    public CameraOperationException(String message) {
        super(message);
    }
}
