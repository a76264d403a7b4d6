package app.monitor;

import app.config.AppConfig;

/**
 * The app description the monitor works with; refresh takes the one the app last filled in.
 */
public abstract class ConfigManager {
    public static AppConfig config;

    public static void refresh() {
        config = GlobalConfig.userMeta;
    }
}
