/*
 * A single-field box whose reference cannot change after construction.
 */
package holder;

/**
 * Holds one value.
 */
public final class Holder {
    public final Object value;

    public Holder(Object value) {
        this.value = value;
    }
}
