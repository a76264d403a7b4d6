package app.monitor;

import app.common.SharedConfig;

/**
 * The native crash monitor's shared settings.
 */
public final class NativeSettings {
    public static final SharedConfig config = new SharedConfig();
}
