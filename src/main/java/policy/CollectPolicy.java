package policy;

import app.monitor.ConstantsHolder;

/**
 * Whether a monitor may collect: the key falls in the monitor's sampling (ConstantsHolder).
 */
public final class CollectPolicy {
    public static boolean canCollect(String key) {
        return ConstantsHolder.config.isEnabled(key);
    }
}
