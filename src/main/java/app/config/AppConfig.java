package app.config;

/**
 * What the app tells the monitor about itself and its user (GlobalConfig.userMeta).
 */
public final class AppConfig {
    public String userId = "";
}
