package app.ocr;

import app.monitor.CameraConfig;

/**
 * What the camera plugin's parts are handed: the registry that holds the camera configuration.
 */
public final class PluginBinding {
    public final Registry registry;

    public PluginBinding(Registry registry) {
        this.registry = registry;
    }

    public static final class Registry {
        public CameraConfig config;
    }
}
