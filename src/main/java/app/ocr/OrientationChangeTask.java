/*
 * Run as a task, it records one orientation value on the host, replacing whatever orientation the
 * host held before.
 */
package app.ocr;

/**
 * Hands one orientation change to the host.
 */
public final class OrientationChangeTask implements Runnable {
    public final OrientationHost host;
    public final OrientationMonitor monitor;
    public final int orientation;

    public OrientationChangeTask(OrientationHost host, OrientationMonitor monitor, int orientation) {
        this.host = host;
        this.monitor = monitor;
        this.orientation = orientation;
    }

    @Override
    public void run() {
        host.orientation = orientation;
    }
}
