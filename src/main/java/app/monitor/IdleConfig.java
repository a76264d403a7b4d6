/*
 * Implements ConfigEntry without declaring any members of its own.
 */
package app.monitor;

import app.config.ConfigEntry;

public final class IdleConfig implements ConfigEntry {
}
