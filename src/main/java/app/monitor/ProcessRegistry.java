package app.monitor;

import app.util.ProcessHolder;

/**
 * The process-wide holder of the process-context timer.
 */
public final class ProcessRegistry {
    public static final ProcessHolder holder = new ProcessHolder();
}
