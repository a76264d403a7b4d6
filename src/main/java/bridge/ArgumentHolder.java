package bridge;

/**
 * One queued argument.
 */
public final class ArgumentHolder {
    public Object value;
}
