package app.core;

/**
 * The zoom state a zoom control keeps: the ratio last set. Callers lock on the holder to set it
 * and take a snapshot (app.state.ZoomValue.snapshot) as one step.
 */
public final class ZoomStateHolder {
    public float ratio = 1.0f;

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
}
