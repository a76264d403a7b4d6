package app.monitor;

import android.content.Context;
import android.os.Build;

/**
 * This process's state: its context and whether it is in the foreground.
 */
public final class ProcessState {
    private static ProcessState instance;
    public final Context context;
    public boolean foreground;

    private ProcessState(Context context) {
        this.context = context;
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new ProcessState(context);
        }
    }

    // Null until init.
    public static synchronized ProcessState getInstance() {
        return instance;
    }

    public String getRomName() {
        return Build.DISPLAY;
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }
}
