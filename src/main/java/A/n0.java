package A;

import android.view.Surface;

import java.util.concurrent.Executor;

import y.Y_2;

/**
 * An image reader as the camera code sees it: h is the image format, a the most images it can hold
 * out at once, j takes the next image and d drops the image-available listener that e sets.
 */
public interface n0 extends AutoCloseable {
    int getWidth();

    int getHeight();

    int h();

    int a();

    Y_2 j();

    Y_2 acquireLatestImage();

    void d();

    void e(m0_2 listener, Executor executor);

    Surface getSurface();

    @Override
    void close();
}
