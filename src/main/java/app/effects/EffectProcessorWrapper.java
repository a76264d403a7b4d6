package app.effects;

import app.processing.SurfaceProcessor;

/**
 * An effect's surface processor and whether it is ready to take work.
 */
public final class EffectProcessorWrapper {
    public boolean ready;
    public SurfaceProcessor processor;
}
