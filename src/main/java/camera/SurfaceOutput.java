package camera;

/**
 * A surface handed to a processor to draw into; closed when the processor will not use it.
 */
public interface SurfaceOutput {
    void close();
}
