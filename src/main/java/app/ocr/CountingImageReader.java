package app.ocr;

import android.view.Surface;
import java.util.concurrent.Executor;

import io.flutter.plugin.common.MethodChannel;

// Wraps an image reader, counts the images handed out and closes the reader once it is idle.
public final class CountingImageReader implements ImageReaderProxy {
    public final Object delegate;
    public final Object surface;
    public Object listener;
    public  final Object lock;
    /**
     * Grows by one for each non-null image handed out by acquireNextImage or acquireLatestImage.
     * closeWhenIdle closes the reader only while it is 0.
     */
    public int openCount;
    public boolean closed;
    public final Object onImageCloseListener;

    public CountingImageReader(ImageReaderProxy target) {
        this.lock = new Object();
        // This one listener instance is attached to every wrapped image handed out.
        this.onImageCloseListener = new ImageCloseListener(1, this);
        this.delegate = target;
        // close releases the surface captured here, not a later getSurface result.
        this.surface = target.getSurface();
    }

    @Override
    public final int getWidth() {
        // Every delegate call holds lock, so it is serialized with image hand-out and close.
        synchronized(this.lock) {
            return ((ImageReaderProxy) this.delegate).getWidth();
        }
    }

    @Override
    public final int getHeight() {
        synchronized(this.lock) {
            return ((ImageReaderProxy) this.delegate).getHeight();
        }
    }

    @Override
    public final int getImageFormat() {
        synchronized(this.lock) {
            return ((ImageReaderProxy) this.delegate).getImageFormat();
        }
    }

    @Override
    public final int getMaxImages() {
        synchronized(this.lock) {
            return ((ImageReaderProxy) this.delegate).getMaxImages();
        }
    }

    @Override
    public final ImageProxy acquireNextImage() {
        synchronized(this.lock) {
            ImageProxy image = ((ImageReaderProxy) this.delegate).acquireNextImage();
            ForwardingImageProxy wrapped;
            if (image != null) {
                // Null results are not counted, so openCount reflects only images actually handed
                // out.
                ++this.openCount;
                wrapped = new SingleCloseImageProxy(image);
                wrapped.addOnImageCloseListener((ImageCloseListener) this.onImageCloseListener);
            } else {
                wrapped = null;
            }

            return wrapped;
        }
    }

    /**
     * Sets closed and clears the delegate's image-available listener. The delegate is closed now only if no image is out;
     * otherwise closed stays set.
     */
    public void closeWhenIdle() {
        synchronized(this.lock) {
            this.closed = true;
            ((ImageReaderProxy) this.delegate).clearOnImageAvailableListener();
            if (this.openCount == 0) {
                // close takes lock again, which is fine because Java monitors are reentrant.
                this.close();
            }

        }
    }


    @Override
    public ImageProxy acquireLatestImage() {
        synchronized(this.lock) {
            ImageProxy image = ((ImageReaderProxy) this.delegate).acquireLatestImage();
            ForwardingImageProxy wrapped;
            if (image != null) {
                ++this.openCount;
                wrapped = new SingleCloseImageProxy(image);
                wrapped.addOnImageCloseListener((ImageCloseListener) this.onImageCloseListener);
            } else {
                wrapped = null;
            }

            return wrapped;
        }
    }

    @Override
    public void clearOnImageAvailableListener() {
        synchronized(this.lock) {
            ((ImageReaderProxy) this.delegate).clearOnImageAvailableListener();
        }
    }

    @Override
    public void setOnImageAvailableListener(OnImageAvailableListener listener, Executor executor) {
        // The caller's listener reaches the delegate wrapped in an ImageAvailableForwarder together
        // with this reader.
        synchronized(this.lock) {
            ((ImageReaderProxy) this.delegate).setOnImageAvailableListener(new ImageAvailableForwarder(this, 21, listener), executor);
        }
    }

    @Override
    public Surface getSurface() {
        synchronized(this.lock) {
            return ((ImageReaderProxy) this.delegate).getSurface();
        }
    }

    @Override
    public void close() {
        synchronized(this.lock) {
            // The surface is released before the delegate is closed.
            Surface ownSurface = (Surface) this.surface;
            if (ownSurface != null) {
                ownSurface.release();
            }

            ((ImageReaderProxy) this.delegate).close();
        }
    }

    // Alternate constructor that stores the given values in the shared fields as they are.
    public CountingImageReader(MethodChannel builder, int count, Integer firstValue, Integer secondValue, boolean enabled, Double ratio, MethodChannel.Result result) {
        this.onImageCloseListener = builder;
        this.openCount = count;
        this.lock = firstValue;
        this.delegate = secondValue;
        this.closed = enabled;
        this.surface = ratio;
        this.listener = result;
    }
}
