package app.config;

/**
 * Marks a class as an entry of the monitor's configuration.
 */
public interface ConfigEntry {
}
