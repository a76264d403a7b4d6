package app.camera;

import app.camera.error.CameraAccessError;

import java.util.Collection;

/** Where the camera repository gets its cameras: their ids, and the camera for one id. */
public interface CameraSource {
    Collection<String> getCameraIds() throws CameraAccessError;

    Object getCamera(String id) throws CameraAccessError;
}
