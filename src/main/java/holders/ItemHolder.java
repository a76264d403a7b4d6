package holders;

/**
 * The base of a monitor part that is started and stopped: it holds the object the part works
 * through (a watcher's delegate), and says whether the part can run here.
 */
public abstract class ItemHolder {
    public final Object delegate;

    public ItemHolder(Object delegate) {
        this.delegate = delegate;
    }

    /** Starts the part; true when it started. */
    public abstract boolean onStart();

    public abstract void onStop();

    public abstract boolean isEnabled();
}
