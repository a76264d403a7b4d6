package app.video;

/**
 * A surface that a capture session outputs to once it is provided.
 */
public class DeferredOutput {
}
