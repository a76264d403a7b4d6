package app.monitor;

import holders.ItemHolder;

/**
 * Adds nothing to ItemHolder; the delegate goes straight to its constructor.
 */
public abstract class HolderBase extends ItemHolder {

    public HolderBase(Object delegate) {
        super(delegate);
    }
}
