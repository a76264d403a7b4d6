package app.monitor;

/**
 * The "http" settings: five ratios, each with a random draw made when the config is built.
 */
public final class HttpConfig extends MonitorItem {
    public float scaleStart;
    public float scaleEnd;
    public float sizeScale;
    public float timeScale;
    public float offset;
    public float randomValue1;
    public float randomValue2;
    public float randomValue3;
    public float randomValue4;
    public float randomValue5;

    public HttpConfig(String name) {
        super(name);
    }

    /**
     * A named switch is on when its draw falls below its ratio: "crash_atta_ratio" is the first
     * ratio, "launch_time_ratio" the second. The "http" item of the registry is read, else the
     * defaults. Any other name is off.
     */
    public static boolean isEnabled(String name) {
        ConfigItem item = ModuleRegistryHolder.registry.getItem("http");
        HttpConfig config = item instanceof HttpConfig ? (HttpConfig) item : (HttpConfig) new TypeMonitorFactory(1).createPluginConfig("http");
        if ("crash_atta_ratio".equals(name)) {
            return config.randomValue1 < config.scaleStart;
        }
        if ("launch_time_ratio".equals(name)) {
            return config.randomValue2 < config.scaleEnd;
        }
        return false;
    }
}
