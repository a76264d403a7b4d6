package app.monitor.bridge;

/**
 * Hash-combining step of a data class's hashCode: adds the value's hash, then multiplies.
 */
public final class HashCodes {
    public static int combine(int hash, int multiplier, String value) {
        return (hash + value.hashCode()) * multiplier;
    }
}
