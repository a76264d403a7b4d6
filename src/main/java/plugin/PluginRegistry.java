package plugin;

import java.util.ArrayList;
import java.util.List;

/** The monitor plugins known to the app; companion is the instance its callers touch. */
public final class PluginRegistry {
    public static final PluginRegistry companion = new PluginRegistry();
    public static final List<PluginInfo> modules = new ArrayList<>();
}
