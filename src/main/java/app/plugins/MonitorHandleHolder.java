package app.plugins;

import app.core.MonitorHandle;

/**
 * The process's plugin manager handle.
 */
public abstract class MonitorHandleHolder {
    public static final MonitorHandle manager = new MonitorHandle();
}
