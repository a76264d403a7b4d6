package app.compat;

import android.os.IBinder;

import java.lang.reflect.Method;

/**
 * The activity thread's stop methods used when an activity is recreated: the one taking a reason
 * string, and the older one without it. Each is null where the platform has no such method.
 */
public final class RecreationHelper {
    public static final Method performStopWithReason = find(IBinder.class, boolean.class, String.class);
    public static final Method performStop = find(IBinder.class, boolean.class);

    private static Method find(Class<?>... parameterTypes) {
        try {
            Method method = Class.forName("android.app.ActivityThread").getDeclaredMethod("performStopActivity", parameterTypes);
            method.setAccessible(true);
            return method;
        } catch (Throwable t) {
            return null;
        }
    }
}
