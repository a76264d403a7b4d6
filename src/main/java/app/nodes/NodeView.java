package app.nodes;

/**
 * A view that a node resolves to.
 */
public final class NodeView {
}
