/*
 * Names each set bit among the three lowest of an output-target mask, joined by "|"; higher bits
 * are ignored and 0 gives an empty string.
 */
package states;

/**
 * Names of output target bits.
 */
public final class StateNames {
    // For example 3 gives "PREVIEW|VIDEO_CAPTURE".
    public static String describe(int targets) {
        StringBuilder names = new StringBuilder();
        String[] all = {"PREVIEW", "VIDEO_CAPTURE", "IMAGE_CAPTURE"};
        for (int i = 0; i < all.length; ++i) {
            if ((targets & (1 << i)) != 0) {
                names.append(names.length() == 0 ? "" : "|").append(all[i]);
            }
        }
        return names.toString();
    }
}
