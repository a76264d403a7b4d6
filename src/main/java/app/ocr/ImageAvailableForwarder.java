package app.ocr;

/**
 * A listener lambda; kind picks its job (21: tells the held listener that the wrapping reader has
 * an image, whichever reader it wraps reported it).
 */
public final class ImageAvailableForwarder implements OnImageAvailableListener {
    public final Object reader;
    public final int kind;
    public final Object listener;

    public ImageAvailableForwarder(Object reader, int kind, Object listener) {
        this.reader = reader;
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public void onImageAvailable(ImageReaderProxy reader) {
        ((OnImageAvailableListener) listener).onImageAvailable((ImageReaderProxy) this.reader);
    }
}
