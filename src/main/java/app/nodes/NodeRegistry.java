package app.nodes;

/**
 * The registry of a node tree, holding its index.
 */
public final class NodeRegistry {
    public final NodeIndex index = new NodeIndex();
}
