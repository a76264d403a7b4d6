package bridge;

/**
 * String outline: a prefix, then two values with a separator between them.
 */
public final class StringUtils {
    public static String format(int first, String prefix, int second, String separator) {
        return prefix + first + separator + second;
    }
}
