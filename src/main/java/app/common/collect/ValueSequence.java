package app.common.collect;

/** A sequence of values that can be copied. */
public interface ValueSequence extends Iterable<Object> {
}
