package app.config;

/**
 * The current value of an encoder's observed state, handed to each listener as it is added.
 */
public class ConfigValue {
}
