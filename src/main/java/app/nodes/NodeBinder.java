package app.nodes;

import app.webview.ValueHolder;

/**
 * Binds nodes to the state held in its holder.
 */
public final class NodeBinder {
    public final ValueHolder holder = new ValueHolder();
}
