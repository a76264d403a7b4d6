package holder;

/**
 * Holds one value; kind tells what it is (9: a method call's reply, 13: a stream configuration
 * map, otherwise a layout listener registry).
 */
public final class TypedHolder {
    public final int kind;
    public final Object value;

    public TypedHolder(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }
}
