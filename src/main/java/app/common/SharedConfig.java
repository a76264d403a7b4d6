package app.common;

/**
 * The native crash monitor's settings.
 */
public final class SharedConfig {
}
