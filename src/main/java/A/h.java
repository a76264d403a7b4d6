package A;

/**
 * Hash-combining step of a data class's hashCode: adds the value's hash, then multiplies.
 */
public final class h {

    public static int h(int hash, int multiplier, String value) {
        return (hash + value.hashCode()) * multiplier;
    }
}
