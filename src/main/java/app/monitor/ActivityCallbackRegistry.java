package app.monitor;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The listeners told when a monitor property changes (MonitorUtils.setProperty and
 * setStringProperty); each runs once per change, in the order added.
 */
public final class ActivityCallbackRegistry {
    public final CopyOnWriteArraySet<Runnable> listeners = new CopyOnWriteArraySet<>();
    public final int mode;

    public ActivityCallbackRegistry(int mode) {
        this.mode = mode;
    }

    public void onPropertyChanged() {
        for (Runnable listener : listeners) {
            listener.run();
        }
    }
}
