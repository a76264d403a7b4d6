package app.core;

import android.graphics.Rect;

import androidx.concurrent.futures.CallbackToFutureAdapter;

/**
 * Zoom by cropping: the crop region is the sensor's active array shrunk by the zoom ratio about
 * its centre. A new ratio reaches the camera with the next session update.
 */
public final class ZoomImpl {
    public final Rect activeArray;
    public float ratio = 1.0f;

    public ZoomImpl(Rect activeArray) {
        this.activeArray = activeArray;
    }

    public Rect getCropRegion() {
        int width = (int) (activeArray.width() / ratio);
        int height = (int) (activeArray.height() / ratio);
        int left = activeArray.left + (activeArray.width() - width) / 2;
        int top = activeArray.top + (activeArray.height() - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }

    public void setZoomRatio(float ratio, CallbackToFutureAdapter.Completer completer) {
        this.ratio = ratio;
        completer.set(null);
    }
}
