/*
 * Accepts a file name only when it starts with prefix and ends with suffix, ignoring the directory
 * and rejecting null; prefix "log_" with suffix ".txt" accepts "log_1.txt" but not "log_1.bak".
 */
package app.monitor;

import java.io.File;
import java.io.FilenameFilter;

public final class PrefixSuffixFilter implements FilenameFilter {
    public final String prefix;
    public final String suffix;

    public PrefixSuffixFilter(String prefix, String suffix) {
        this.prefix = prefix;
        this.suffix = suffix;
    }

    @Override
    public final boolean accept(File dir, String name) {
        if (name == null) {
            return false;
        }
        return name.startsWith(this.prefix) && name.endsWith(this.suffix);
    }
}
