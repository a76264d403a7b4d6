package app.tasks;

/**
 * String outlines of the crash reports: two parts joined, and a type key built from its parts.
 */
public final class StringHelper {
    public static String concat(String first, String second) {
        return first + second;
    }

    // The base type, the separator and the sub type, in that order.
    public static String buildKey(String baseType, String separator, String subType) {
        return baseType + separator + subType;
    }
}
