package app.state;

/**
 * One zoom state: its ratio.
 */
public final class ZoomValue {
    public float ratio;
}
