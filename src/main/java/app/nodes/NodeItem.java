package app.nodes;

/**
 * One node by its id, resolving to its view if it has one.
 */
public final class NodeItem {
    public final int id;
    public NodeView view;

    public NodeItem(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }

    public NodeView resolveView() {
        return this.view;
    }
}
