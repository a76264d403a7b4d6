package app.blur;

import kotlin.jvm.functions.Function1;
import node.BlurRunnable;

/**
 * The node tree of a captured frame. dispatch hands each node to the callback, parents before
 * children; a callback answering false skips that node's children.
 */
public final class CallbackDispatcher {
    public final BlurRunnable root;

    public CallbackDispatcher(BlurRunnable root) {
        this.root = root;
    }

    public void dispatch(Function1<Object, Object> callback) {
        visit(root, callback);
    }

    private static void visit(BlurRunnable node, Function1<Object, Object> callback) {
        if (node == null || Boolean.FALSE.equals(callback.invoke(node))) {
            return;
        }
        for (BlurRunnable child : node.children) {
            visit(child, callback);
        }
    }
}
