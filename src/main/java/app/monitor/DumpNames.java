package app.monitor;

/**
 * File names of the heap dumps: BASE is the name before the .hprof and .suc endings.
 */
public final class DumpNames {
    public static final String BASE = "dump";
}
