package app.monitor;

import java.util.HashMap;

/**
 * CPU usage charged to each name (such as a scene or activity), accumulated across samples.
 */
public final class UsageTracker {
    public final HashMap<String, UsageStats> statsByName = new HashMap<>();
}
