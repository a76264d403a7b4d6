package app.monitor;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The monitor plugins the app asked for, by name.
 */
public final class PluginTracker {
    private static final PluginTracker instance = new PluginTracker();

    public final Set<String> expectedPlugins = new CopyOnWriteArraySet<>();

    public static PluginTracker getInstance() {
        return instance;
    }
}
