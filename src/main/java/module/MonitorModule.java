package module;

import plugin.PluginInfo;

/** A monitor module registered for a plugin. */
public class MonitorModule {
    public PluginInfo info;
}
