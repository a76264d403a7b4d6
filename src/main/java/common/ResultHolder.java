package common;

/**
 * A processing node and the processor (target) it hands its outputs to.
 */
public final class ResultHolder {
    public Object target;
}
