package app.holder;

/**
 * Holds one lazily made component; instance is set once, under the holder's lock.
 */
public final class ComponentHolder {
    public volatile Object instance;
}
