package app.shared;

/**
 * The companion of a pigeon enum (FlashMode); kind tells which enum it serves.
 */
public final class FlashAdapter {
    public final int kind;

    public FlashAdapter(int kind) {
        this.kind = kind;
    }
}
