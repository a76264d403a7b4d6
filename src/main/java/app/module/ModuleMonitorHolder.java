package app.module;

import app.monitor.ConfigItem;
import app.monitor.ModuleRegistryHolder;
import app.monitor.MonitorItem;

/**
 * Looks up a module's config in the monitor's config registry; null when it has none.
 */
public final class ModuleMonitorHolder {
    public static final ModuleMonitorHolder monitor = new ModuleMonitorHolder();

    public ModuleConfig getConfig(String name) {
        ConfigItem item = ModuleRegistryHolder.registry.getItem(name);
        return item instanceof MonitorItem ? new ModuleConfig((MonitorItem) item) : null;
    }
}
