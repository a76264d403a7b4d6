package app.monitor;

/**
 * Gives a module's default settings by name: the module configs (getSecureStore) and the monitor
 * plugins' configs (getPlainStore). A name it does not know gives null.
 */
public interface StorageProvider {
    ConfigItem getSecureStore(String name);

    MonitorItem getPlainStore(String name);
}
