package app.ocr;

/**
 * Receives orientation changes through its dispatcher, which runs them while a camera is current.
 */
public final class OrientationHost {
    public final Dispatcher dispatcher;
    // The last orientation handed on by an OrientationChangeTask.
    public Integer orientation;

    public OrientationHost(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public interface Dispatcher {
        Object current();

        void post(Runnable task);
    }
}
