package y;

/**
 * A forwarding image that can be closed only once; later closes do nothing.
 */
public final class Q_2 extends E_2 {
    private boolean closed;

    public Q_2(Y_2 image) {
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
