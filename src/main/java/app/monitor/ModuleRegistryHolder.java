package app.monitor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The monitor's configuration registry: each module's ConfigItem under its module name, such as
 * "error_report". A name with no item gives null. It is also the registry of started modules.
 */
public final class ModuleRegistryHolder extends ModuleRegistry {

    public static final ModuleRegistryHolder registry = new ModuleRegistryHolder();

    public final Map<String, ConfigItem> items = new ConcurrentHashMap<>();

    public final ConfigItem getItem(String name) {
        return items.get(name);
    }
}
