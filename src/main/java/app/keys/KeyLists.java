package app.keys;

/**
 * The process-context keys reported as numbers, as strings, and as bounded lists of strings.
 */
public final class KeyLists {
    public static String[] numberKeys = new String[0];
    public static String[] stringKeys = new String[0];
    public static String[] boundedListKeys = new String[0];
}
