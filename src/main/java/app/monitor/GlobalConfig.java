package app.monitor;

import app.config.AppConfig;

/**
 * The monitor's process-wide settings: userMeta is the app's own description, filled in by the app.
 */
public abstract class GlobalConfig {
    public static final AppConfig userMeta = new AppConfig();
}
