package app.nodes;

/**
 * A named node state and the tree it belongs to.
 */
public final class NodeState {
    public String name;
    public NodeTree tree;
}
