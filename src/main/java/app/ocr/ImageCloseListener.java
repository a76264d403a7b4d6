package app.ocr;

/**
 * An image close listener; kind picks its job (1: a CountingImageReader's images).
 */
public final class ImageCloseListener {
    public final int kind;
    public final Object target;

    public ImageCloseListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 1: one image of the reader is back; the reader closes once it was asked to and no image
     * is out, and its own listener is told after.
     */
    public void onImageClose(ImageProxy image) {
        CountingImageReader reader = (CountingImageReader) target;
        Object listener;
        synchronized (reader.lock) {
            reader.openCount--;
            if (reader.closed && reader.openCount == 0) {
                reader.close();
            }
            listener = reader.listener;
        }
        if (listener instanceof ImageCloseListener) {
            ((ImageCloseListener) listener).onImageClose(image);
        }
    }
}
