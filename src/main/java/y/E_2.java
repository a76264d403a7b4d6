package y;

import java.util.ArrayList;
import java.util.List;

/**
 * An image that forwards to another and tells its close listeners, added through a, once it is
 * closed.
 */
public abstract class E_2 implements Y_2 {
    public final Y_2 image;
    private final List<P_2> closeListeners = new ArrayList<>();

    protected E_2(Y_2 image) {
        this.image = image;
    }

    public final synchronized void a(P_2 listener) {
        closeListeners.add(listener);
    }

    @Override
    public void close() {
        image.close();
        List<P_2> listeners;
        synchronized (this) {
            listeners = new ArrayList<>(closeListeners);
        }
        for (P_2 listener : listeners) {
            listener.onImageClose(this);
        }
    }
}
