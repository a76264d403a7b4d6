package app.processing;

import app.camera.InputSurfaceRequest;

/**
 * Takes the surfaces its input is drawn into.
 */
public interface SurfaceProcessor {
    void onInputSurface(InputSurfaceRequest request);
}
