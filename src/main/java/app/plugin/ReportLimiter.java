package app.plugin;

import app.monitor.ConfigItem;
import app.monitor.ModuleRegistryHolder;
import app.monitor.MonitorItem;

import plugin.PluginInfo;
import plugin.PluginRegistry;

/**
 * The monitor plugins' daily report limit: a plugin may report while its count for the day
 * (PluginInfo.count) is under its config's dailyLimit. A plugin without a config or without a
 * count has no limit here.
 */
public final class ReportLimiter {

    public static boolean canReport(String name) {
        ConfigItem item = ModuleRegistryHolder.registry.getItem(name);
        if (!(item instanceof MonitorItem)) {
            return true;
        }
        for (PluginInfo plugin : PluginRegistry.modules) {
            if (plugin.name.equals(name)) {
                return plugin.count < ((MonitorItem) item).dailyLimit;
            }
        }
        return true;
    }
}
