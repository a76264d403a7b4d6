package app.ocr;

import android.view.Surface;
import A.m0_2;
import A.n0;
import java.util.concurrent.Executor;
import y.E_2;
import y.P_2;
import y.Q_2;
import y.Y_2;

import io.flutter.plugin.common.MethodChannel;

// Wraps an image reader, counts the images handed out and closes the reader once it is idle.
public final class CountingImageReader implements n0 {
    public final Object delegate;
    public final Object surface;
    public Object listener;
    public  final Object lock;
    /**
     * Grows by one for each non-null image handed out by j or acquireLatestImage. closeWhenIdle
     * closes the reader only while it is 0.
     */
    public int openCount;
    public boolean closed;
    public final Object onImageCloseListener;

    public CountingImageReader(n0 target) {
        this.lock = new Object();
        // This one listener instance is attached to every wrapped image handed out.
        this.onImageCloseListener = new P_2(1, this);
        this.delegate = target;
        // close releases the surface captured here, not a later getSurface result.
        this.surface = target.getSurface();
    }

    @Override
    public final int getWidth() {
        // Every delegate call holds lock, so it is serialized with image hand-out and close.
        synchronized(this.lock) {
            return ((n0) this.delegate).getWidth();
        }
    }

    @Override
    public final int getHeight() {
        synchronized(this.lock) {
            return ((n0) this.delegate).getHeight();
        }
    }

    @Override
    public final int h() {
        synchronized(this.lock) {
            return ((n0) this.delegate).h();
        }
    }

    @Override
    public final int a() {
        synchronized(this.lock) {
            return ((n0) this.delegate).a();
        }
    }

    @Override
    public final Y_2 j() {
        synchronized(this.lock) {
            Y_2 image = ((n0) this.delegate).j();
            E_2 wrapped;
            if (image != null) {
                // Null results are not counted, so openCount reflects only images actually handed
                // out.
                ++this.openCount;
                wrapped = new Q_2(image);
                wrapped.a((P_2) this.onImageCloseListener);
            } else {
                wrapped = null;
            }

            return wrapped;
        }
    }

    /**
     * Sets closed and calls d on the delegate. The delegate is closed now only if no image is out;
     * otherwise closed stays set.
     */
    public void closeWhenIdle() {
        synchronized(this.lock) {
            this.closed = true;
            ((n0) this.delegate).d();
            if (this.openCount == 0) {
                // close takes lock again, which is fine because Java monitors are reentrant.
                this.close();
            }

        }
    }


    @Override
    public Y_2 acquireLatestImage() {
        synchronized(this.lock) {
            Y_2 image = ((n0) this.delegate).acquireLatestImage();
            E_2 wrapped;
            if (image != null) {
                ++this.openCount;
                wrapped = new Q_2(image);
                wrapped.a((P_2) this.onImageCloseListener);
            } else {
                wrapped = null;
            }

            return wrapped;
        }
    }

    @Override
    public void d() {
        synchronized(this.lock) {
            ((n0) this.delegate).d();
        }
    }

    @Override
    public void e(m0_2 listener, Executor executor) {
        // The caller's listener reaches the delegate wrapped in a J.d_2 together with this reader.
        synchronized(this.lock) {
            ((n0) this.delegate).e(new J.d_2(this, 21, listener), executor);
        }
    }

    @Override
    public Surface getSurface() {
        synchronized(this.lock) {
            return ((n0) this.delegate).getSurface();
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

            ((n0) this.delegate).close();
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
