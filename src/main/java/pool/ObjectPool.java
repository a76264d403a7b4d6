package pool;

import app.replay.ReplayManager;
import app.replay.ReplayOptions;

/**
 * Hands out the one shared instance of its kind (3: the ReplayManager), made on first obtain.
 */
public final class ObjectPool {
    public final int kind;

    public ObjectPool(int kind) {
        this.kind = kind;
    }

    /** The first call's options build the manager; later calls get the same one. */
    public synchronized ReplayManager obtain(ReplayOptions options) {
        ReplayManager manager = ReplayManager.Companion.getInstance();
        if (manager == null) {
            manager = new ReplayManager(options);
            ReplayManager.Companion.setInstance(manager);
        }
        return manager;
    }
}
