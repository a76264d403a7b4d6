package app.encoder;

/**
 * An encoder input fed through a surface.
 */
public class EncoderSurfaceInput {
}
