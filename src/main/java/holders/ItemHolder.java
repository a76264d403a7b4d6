package holders;

/**
 * Holds the view an item is shown in.
 */
public abstract class ItemHolder {
    public final Object view;

    public ItemHolder(Object view) {
        this.view = view;
    }
}
