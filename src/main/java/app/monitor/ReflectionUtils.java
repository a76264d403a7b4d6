/*
 * Reads private fields through reflection, caching Field lookups in a shared map keyed by the
 * class's simple name and the field name. getInstancePrivateField finds the field on the looper's
 * runtime class through findField and reads it, returning null when the looper is null, the field
 * is not found or the read throws.
 */
package app.monitor;

import android.os.Looper;

import app.monitor.log.MonitorLog;
import text.Strings;

import java.lang.reflect.Field;
import java.util.HashMap;

public abstract class ReflectionUtils {
    /**
     * Guarded by its own monitor in findField; entries are added but never removed.
     */
    public static final HashMap fieldCache = new HashMap<>(5);

    public static Object getInstancePrivateField(Looper looper, String s) {
        try {
            Field field;
            if (looper == null) {
                field = null;
            } else {
                field = ReflectionUtils.findField(s, looper.getClass());
            }
            if (field != null) {
                return field.get(looper);
            }
        } catch (Throwable e) {
            MonitorLog.logger.error("RMonitor_util_ReflectUtil", "getInstancePrivateField", e);
        }
        return null;
    }

    // Looks a declared field up once per class and name; failures are cached as well
    public static Field findField(String s, Class clazz) {
        // Two classes that share a simple name share one key and so one cache entry.
        String key = Strings.concat(clazz.getSimpleName(), "#", s);
        HashMap cache = ReflectionUtils.fieldCache;
        FieldCacheEntry entry;
        synchronized (cache) {
            entry = (FieldCacheEntry) cache.get(key);
            if (entry == null) {
                entry = new FieldCacheEntry(s, clazz);
                cache.put(key, entry);
            }
        }
        String fieldName = entry.name;
        // getDeclaredField sees only fields declared on that exact class, not inherited ones.
        // After one attempt, whether it succeeds or not, resolved stops any further lookups, so a
        // missing field then costs only a map lookup.
        if (entry.field == null && !entry.resolved) {
            try {
                (entry.field = entry.owner.getDeclaredField(fieldName)).setAccessible(true);
            } catch (Throwable e) {
                MonitorLog.logger.error("RMonitor_util_ReflectUtil", fieldName, e.getMessage());
            }
            entry.resolved = true;
        }
        return entry.field;
    }
}
