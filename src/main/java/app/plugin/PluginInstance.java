package app.plugin;

/**
 * A plugin instance made by a Factory; bind hands it its options and the listener it reports to.
 */
public interface PluginInstance {
    void bind(Options options, Object listener);
}
