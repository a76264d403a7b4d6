package app.ocr;

/**
 * The companion of a pigeon enum (FallbackRule); kind tells which enum it serves.
 */
public final class RuleAdapter {
    public final int kind;

    public RuleAdapter(int kind) {
        this.kind = kind;
    }
}
