package app.monitor;

import app.holder.ComponentHolder;

/**
 * The component a ComponentHolder makes, keeping the holder it belongs to.
 */
public final class HolderComponent {
    public final ComponentHolder holder;

    public HolderComponent(ComponentHolder holder) {
        this.holder = holder;
    }
}
