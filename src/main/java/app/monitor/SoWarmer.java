package app.monitor;

/**
 * Warms one file (a native library or dex) into the page cache; kind says how.
 */
public interface SoWarmer {
    void warm(int kind, String path);
}
