package app.settings;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The monitors' settings, one entry per monitor name; an entry is made empty on first look-up.
 */
public final class SettingsStore {
    public static final SettingsStore instance = new SettingsStore();
    public final ConcurrentHashMap<String, Entry> entries = new ConcurrentHashMap<>();

    public Entry getEntry(String name) {
        return entries.computeIfAbsent(name, k -> new Entry());
    }

    public static final class Entry {
        public Object value;
    }
}
