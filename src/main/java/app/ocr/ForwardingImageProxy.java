/*
 * Wraps another image; closing it first closes the wrapped image, then calls each registered close
 * listener with this wrapper, in the order they were added.
 */
package app.ocr;

import java.util.ArrayList;
import java.util.List;

/**
 * An image that forwards to another and tells its close listeners once it is closed.
 */
public abstract class ForwardingImageProxy implements ImageProxy {
    public final ImageProxy image;
    private final List<ImageCloseListener> closeListeners = new ArrayList<>();

    protected ForwardingImageProxy(ImageProxy image) {
        this.image = image;
    }

    public final synchronized void addOnImageCloseListener(ImageCloseListener listener) {
        closeListeners.add(listener);
    }

    @Override
    public void close() {
        image.close();
        List<ImageCloseListener> listeners;
        synchronized (this) {
            // Listeners are copied under the lock and called outside it, so a listener may
            // register another without a concurrent-modification error.
            listeners = new ArrayList<>(closeListeners);
        }
        for (ImageCloseListener listener : listeners) {
            listener.onImageClose(this);
        }
    }
}
