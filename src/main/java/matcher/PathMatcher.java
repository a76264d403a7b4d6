package matcher;

import java.util.List;

public abstract class PathMatcher {
    /**
     * True when path, from offset on, starts with one of the prefixes. A null list matches nothing.
     */
    public static boolean matches(List<String> prefixes, String path, int offset) {
        if (prefixes == null) {
            return false;
        }
        for (String prefix : prefixes) {
            if (prefix != null && path.startsWith(prefix, offset)) {
                return true;
            }
        }
        return false;
    }
}
