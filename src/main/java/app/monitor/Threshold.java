package app.monitor;

/**
 * A threshold level some monitor configs carry.
 */
public final class Threshold {
    public final int level;

    public Threshold(int level) {
        this.level = level;
    }
}
