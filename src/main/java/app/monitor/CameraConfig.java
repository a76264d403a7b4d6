package app.monitor;

/**
 * The camera configuration that a PluginBinding's registry holds.
 */
public final class CameraConfig {
}
