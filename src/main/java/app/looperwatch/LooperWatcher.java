package app.looperwatch;

import android.os.Looper;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Watches one looper's messages for its listeners; one watcher per looper, kept in watchers.
 */
public final class LooperWatcher {
    public static final ConcurrentHashMap<Looper, LooperWatcher> watchers = new ConcurrentHashMap<>();
    public static final ThreadLocal<LooperWatcher> currentWatcher = new ThreadLocal<>();

    public final Looper looper;
    public final CopyOnWriteArraySet<LooperListener> listeners = new CopyOnWriteArraySet<>();
    public volatile boolean started;
    public MessagePrinter printer;

    public LooperWatcher(Looper looper) {
        this.looper = looper;
    }

    /**
     * The watcher kept for looper; when there is none, a new one is kept and returned if create is
     * set, else null.
     */
    public static LooperWatcher get(Looper looper, boolean create) {
        LooperWatcher watcher = watchers.get(looper);
        if (watcher == null && create) {
            watcher = new LooperWatcher(looper);
            LooperWatcher kept = watchers.putIfAbsent(looper, watcher);
            if (kept != null) {
                watcher = kept;
            }
        }
        return watcher;
    }

    /**
     * Takes this watcher's printer off looper, giving it back the printer it had before.
     */
    public void detach(Looper looper) {
        MessagePrinter current = printer;
        if (current != null) {
            looper.setMessageLogging(current.originPrinter);
        }
    }
}
