package app.monitor;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings of the native-library warm-up: path prefixes it leaves alone.
 */
public final class SoWarmupSettings {
    public final List<String> ignoredPaths = new ArrayList<>();
}
