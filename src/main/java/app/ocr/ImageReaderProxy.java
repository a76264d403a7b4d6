package app.ocr;

import android.view.Surface;

import java.util.concurrent.Executor;

/**
 * An image reader as the camera code sees it: its image format, the most images it can hold out at
 * once, the next or latest image, and the image-available listener.
 */
public interface ImageReaderProxy extends AutoCloseable {
    int getWidth();

    int getHeight();

    int getImageFormat();

    int getMaxImages();

    ImageProxy acquireNextImage();

    ImageProxy acquireLatestImage();

    void clearOnImageAvailableListener();

    void setOnImageAvailableListener(OnImageAvailableListener listener, Executor executor);

    Surface getSurface();

    @Override
    void close();
}
