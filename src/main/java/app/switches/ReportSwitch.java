package app.switches;

import app.monitor.ConfigItem;
import app.monitor.ModuleRegistryHolder;
import app.monitor.MonitorItem;

/**
 * Whether a module's reports may be sent: its config is on.
 */
public final class ReportSwitch {
    public static boolean isEnabled(String name) {
        ConfigItem item = ModuleRegistryHolder.registry.getItem(name);
        return item instanceof MonitorItem && ((MonitorItem) item).enabled;
    }
}
