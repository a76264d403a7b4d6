package app.processing;

/**
 * A surface processor and whether it is ready to take work.
 */
public final class SurfaceProcessorWrapper {
    public boolean ready;
    public SurfaceProcessor processor;
}
