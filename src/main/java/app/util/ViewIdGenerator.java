package app.util;

/**
 * Ends a toString: appends the value and the closing text to the builder and returns its text.
 */
public final class ViewIdGenerator {
    public static String concat(String value, String end, StringBuilder builder) {
        builder.append(value);
        builder.append(end);
        return builder.toString();
    }
}
