package app.monitor;

/**
 * Loads configs by name for ReportDispatcher's config cache. A plugin's is the item the module
 * registry holds for it, else its defaults from the plugin stores; the monitor config is the
 * "common" one shared by all monitors, starting from its defaults. Other names give null.
 */
public final class ConfigLoader {
    public static final ConfigLoader instance = new ConfigLoader();

    public PluginConfig loadPluginConfig(String name) {
        ConfigItem item = ModuleRegistryHolder.registry.getItem(name);
        // The stores' kinds -1 to 3 between them serve every plugin name.
        for (int kind = -1; item == null && kind <= 3; kind++) {
            item = new TypeMonitorFactory(kind).createPluginConfig(name);
        }
        return item instanceof MonitorItem ? new PluginConfig((MonitorItem) item) : null;
    }

    public MonitorConfig loadConfig(String name) {
        return new TypeMonitorFactory(0).createModuleConfig(name) != null ? new MonitorConfig(name) : null;
    }
}
