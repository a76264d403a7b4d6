package app.util;

/**
 * The process context's timer once installed, the listener waiting for it, and whether that
 * listener is still to be told.
 */
public final class ProcessHolder {
    public Object timer;
    public Object listener;
    public boolean pending;
}
