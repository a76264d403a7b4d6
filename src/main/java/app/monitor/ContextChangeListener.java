package app.monitor;

/**
 * Told when the process context is attached and when one of its values changes.
 */
public interface ContextChangeListener {
    void onAttached();

    void onValueChanged(String key, String value);

    void commit();
}
