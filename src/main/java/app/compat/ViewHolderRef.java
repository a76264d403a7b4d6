package app.compat;

/**
 * Holds the token of the activity being recreated (set by DispatchTask kind 11).
 */
public final class ViewHolderRef {
    public Object value;
}
