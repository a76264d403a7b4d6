package app.monitor;

/**
 * A multi-role Runnable, as LooperStackTracer uses it (kind 3 is the body of a thread trace's
 * sampling thread, target the trace). Nothing in the project shows the sampling's own work (the
 * trace's native library does it), so running it does nothing here.
 */
public final class TraceSamplingTask implements Runnable {
    public final int kind;
    public final Object target;

    public TraceSamplingTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
    }
}
