package node;

/** A node of a singly linked list of values: value, and link to the next node. */
public final class LinkedValue {
    public final int kind;
    public Object value;
    public Object link;

    public LinkedValue(int kind) {
        this.kind = kind;
    }
}
