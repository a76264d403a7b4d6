package util;

public final class MathUtil {

    /**
     * Keeps value inside [0, max]: a pixel coordinate pushed past an image edge is brought back to it.
     */
    public static double clamp(final double value, final double max) {
        return Math.max(0.0, Math.min(value, max));
    }
}
