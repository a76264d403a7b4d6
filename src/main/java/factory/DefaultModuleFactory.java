package factory;

import module.MonitorModule;
import monitor.ModuleFactory;
import plugin.PluginInfo;

/** Makes a plain module for any plugin. */
public final class DefaultModuleFactory implements ModuleFactory {
    @Override
    public MonitorModule create(PluginInfo plugin) {
        return new MonitorModule();
    }
}
