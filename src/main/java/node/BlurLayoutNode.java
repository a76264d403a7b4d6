package node;

import holder.Holder;

/**
 * A text view's node: textLayout holds its text Layout, so the blur step can take one rectangle
 * per line.
 */
public final class BlurLayoutNode extends BlurRunnable {
    public Holder textLayout;
}
