package plugin;

import java.util.ArrayList;
import java.util.List;

/** The monitor plugins known to the app; helper stands for the companion its callers touch. */
public final class PluginRegistry {
    public static final PluginRegistry helper = new PluginRegistry();
    public static final List<PluginInfo> plugins = new ArrayList<>();
}
