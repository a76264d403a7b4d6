package app.webview;

/**
 * Holds one value.
 */
public final class ValueHolder {
    public Object value;
}
