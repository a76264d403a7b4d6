package app.core;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The handle on the monitor plugins: which ones have been started, by name.
 */
public final class MonitorHandle {
    public final Set<String> started = new CopyOnWriteArraySet<>();

    public boolean isStarted(String name) {
        return started.contains(name);
    }
}
