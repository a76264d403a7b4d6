/*
 * Concatenates strings in order through one StringBuilder; join is the two-part case, so join("a",
 * null) gives "anull".
 */
package text;

/** String concatenation of the given parts. */
public final class Strings {
    public static String concat(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    public static String join(String first, String second) {
        return concat(first, second);
    }
}
