package app.camera;

/**
 * A request for a surface to feed a surface processor's input.
 */
public class InputSurfaceRequest {
}
