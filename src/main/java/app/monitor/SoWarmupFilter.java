/*
 * Directory filter that warms native and compiled code files. It rejects every file it is offered,
 * so callers never collect any; the work is the side effect on the warmer.
 */
package app.monitor;

import java.io.File;
import java.io.FileFilter;

import matcher.PathMatcher;

public final class SoWarmupFilter implements FileFilter {

    public final SoWarmer warmer;
    public final SoWarmupSettings settings;

    public SoWarmupFilter(SoWarmupSettings settings, SoWarmer warmer) {
        this.settings = settings;
        this.warmer = warmer;
    }

    @Override
    public final boolean accept(File file) {
        SoWarmupSettings config = settings;
        SoWarmer warmer = this.warmer;
        String filePath = file.getAbsolutePath();
        if (!file.exists()) {
            return false;
        }
        // Paths matched by the configured ignore patterns are rejected before any suffix check.
        if (PathMatcher.matches(config.ignoredPaths, filePath, 0)) {
            return false;
        }
        // A path ending in .so, .odex, .oat or .dex is passed to the warmer with 0 as its first
        // argument.
        if (filePath.endsWith(".so") || filePath.endsWith(".odex")
                || filePath.endsWith(".oat") || filePath.endsWith(".dex")) {
            MonitorUtils.logFormatted("Warming up so %s", filePath);
            warmer.warm(0, filePath);
            return false;
        }
        return false;
    }
}
