package launch;

import java.util.concurrent.ConcurrentHashMap;

import app.monitor.PageLaunchInfo;

/**
 * The page launches seen since the last report, keyed by their activity's hash code.
 */
public final class PageLaunchTracker {
    public final ConcurrentHashMap<Integer, PageLaunchInfo> records = new ConcurrentHashMap<>();
}
