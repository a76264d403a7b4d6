package app.flow.ops;

/**
 * Decides, value by value, whether a flow goes on: false stops it before that value.
 */
public interface StopCondition {
    boolean test(Object value);
}
