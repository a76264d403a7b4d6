package monitor;

import module.MonitorModule;
import plugin.PluginInfo;

/** Makes the module for a plugin, or null when there is none. */
public interface ModuleFactory {
    MonitorModule create(PluginInfo plugin);
}
