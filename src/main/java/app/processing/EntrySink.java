package app.processing;

/**
 * Where an event channel wrapper hands each map entry it dispatches.
 */
public interface EntrySink {
    void accept(Object key, Object value);
}
