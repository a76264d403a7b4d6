package app.monitor;

/**
 * The stage to hand the native crash handler, and whether a hand-over is still pending.
 */
public final class NativeStage {
    public String stage;
    public boolean stageSet;
}
