package app.nodes;

/**
 * A tree of nodes; dirty while its index has changes it has not taken in.
 */
public final class NodeTree {
    public final NodeRegistry registry = new NodeRegistry();
    public boolean dirty;

    public void refresh() {
        this.dirty = false;
    }
}
