package app.nodes;

import java.util.HashMap;
import java.util.Map;

/**
 * The views indexed under their node ids.
 */
public final class NodeIndex {
    public final Map<Integer, NodeView> entries = new HashMap<>();
}
