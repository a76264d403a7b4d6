package app.monitor;

/**
 * Gives a module's default settings by name: the module configs (createModuleConfig) and the monitor
 * plugins' configs (createPluginConfig). A name it does not know gives null.
 */
public interface StorageProvider {
    ConfigItem createModuleConfig(String name);

    MonitorItem createPluginConfig(String name);
}
