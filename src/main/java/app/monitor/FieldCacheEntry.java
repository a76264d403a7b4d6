package app.monitor;

import java.lang.reflect.Field;

/**
 * One field lookup ReflectionUtils caches: the field's name and owner class, the field once found,
 * and whether the lookup has run (found or not).
 */
public final class FieldCacheEntry {
    public final String name;
    public final Class owner;
    public Field field;
    public boolean resolved;

    public FieldCacheEntry(String name, Class owner) {
        this.name = name;
        this.owner = owner;
    }
}
