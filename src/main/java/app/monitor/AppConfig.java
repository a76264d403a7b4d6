package app.monitor;

import java.util.HashMap;

/**
 * Multi-role; kind picks the role (1: the sampling of the monitor's own events, ConstantsHolder).
 */
public final class AppConfig {
    public final int kind;
    // Share (0 to 1) of each named event that is reported; a name not listed is always reported.
    public final HashMap<String, Float> ratios = new HashMap<>();

    public AppConfig(int kind) {
        this.kind = kind;
    }

    // Whether this occurrence of the named event falls in its sample.
    public boolean isEnabled(String name) {
        Float ratio = ratios.get(name);
        return ratio == null || Math.random() < ratio;
    }
}
