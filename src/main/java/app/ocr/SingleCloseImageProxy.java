package app.ocr;

/**
 * A forwarding image that can be closed only once; later closes do nothing.
 */
public final class SingleCloseImageProxy extends ForwardingImageProxy {
    private boolean closed;

    public SingleCloseImageProxy(ImageProxy image) {
        super(image);
    }

    @Override
    public void close() {
        synchronized (this) {
            if (closed) {
                return;
            }
            closed = true;
        }
        super.close();
    }
}
