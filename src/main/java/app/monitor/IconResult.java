package app.monitor;

/**
 * What an IconResolver makes of a drawable.
 */
public class IconResult {
}
