package app.monitor;

import java.lang.reflect.Field;

/**
 * Thread helpers: the native peer (the runtime's pointer to a thread), read from Thread.nativePeer;
 * 0 when it cannot be read.
 */
public final class ThreadUtils {
    public static long getNativePeer(Thread thread) {
        try {
            Field field = Thread.class.getDeclaredField("nativePeer");
            field.setAccessible(true);
            return field.getLong(thread);
        } catch (Throwable t) {
            return 0L;
        }
    }
}
