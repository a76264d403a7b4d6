package app.dialog;

import android.app.ActivityThread;
import android.os.Handler;

import java.lang.reflect.Field;

/**
 * The launch tracer's hook on the main thread's handler: whether it is installed, and the
 * callback it installed there.
 */
public final class LaunchHacker {
    public boolean active;
    public Handler.Callback callback;

    // The activity thread's own handler (its mH field).
    public static Object getMainHandler() throws ReflectiveOperationException {
        Field field = ActivityThread.class.getDeclaredField("mH");
        field.setAccessible(true);
        return field.get(ActivityThread.currentActivityThread());
    }
}
