package app.plugin;

/**
 * Makes a plugin instance from its options.
 */
public interface Factory {
    PluginInstance create(Options options);

    static PluginInstance create(Factory factory, Options options) {
        return factory.create(options);
    }
}
