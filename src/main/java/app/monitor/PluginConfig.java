package app.monitor;

/**
 * A monitor plugin's config as the config cache holds it: the plugin's name and its settings item,
 * whose switch, daily limit and sample share it carries as a BaseConfig.
 */
public final class PluginConfig extends BaseConfig {
    public final String name;
    public final MonitorItem value;

    public PluginConfig(MonitorItem value) {
        super(value.name, value.enabled, value.dailyLimit, value.sampleRatio);
        this.name = value.name;
        this.value = value;
    }

    @Override
    public BaseConfig copy() {
        PluginConfig copy = new PluginConfig(value);
        copy.copyFrom(this);
        return copy;
    }
}
