package app.config;

/**
 * What the app tells the monitor about itself and its user (GlobalConfig.userMeta).
 */
public final class AppConfig {
    public String userId = "";
    public String productId = "";
    public String appKey = "";
    public String appVersion = "";
    public String buildNumber = "";
    public String model = "";
    public String accountId = "";
    public String sdkVersion = "";
    public String uniqueId = "";
    public int appVersionMode;

    public String getUniqueId() {
        return uniqueId;
    }

    public int getAppVersionMode() {
        return appVersionMode;
    }
}
