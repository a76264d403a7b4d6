/*
 * Starts a StringBuilder holding the given text, for callers to append to.
 */
package app.common;

/** String builder helpers. */
public final class Builders {
    private Builders() {
    }

    public static StringBuilder start(String text) {
        return new StringBuilder(text);
    }
}
