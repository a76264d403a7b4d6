package app.monitor;

/**
 * A way of dumping the Java heap; DumperSelector takes the first one that is available here.
 */
public abstract class HeapDumper {
    public abstract boolean isAvailable();
}
