/*
 * Keeps named text settings in a shared concurrent map that getValue reads.
 */
package app.monitor;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Named configuration values as text.
 */
public final class ConfigReader {
    public static final ConcurrentHashMap<String, String> values = new ConcurrentHashMap<>();

    public static String getValue(String key, String defaultValue) {
        String value = values.get(key);
        // A null from get means the key is absent, so the caller's default is returned.
        return value != null ? value : defaultValue;
    }
}
