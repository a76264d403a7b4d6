package app.tasks;

/**
 * String joining outline: the parts one after another.
 */
public final class Strings {
    public static String concat(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
