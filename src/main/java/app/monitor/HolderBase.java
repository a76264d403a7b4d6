package app.monitor;

import holders.ItemHolder;

/**
 * Adds nothing to ItemHolder; the view goes straight to its constructor.
 */
public abstract class HolderBase extends ItemHolder {

    public HolderBase(Object view) {
        super(view);
    }
}
