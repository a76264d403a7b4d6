package app.tasks;

/**
 * Builds a capture session's configuration.
 */
public final class SurfaceConfigBuilder extends SurfaceConfig {
}
