package app.plugins;

import app.core.MonitorHandle;

/**
 * The process's plugin manager handle; handle and manager name the same one.
 */
public abstract class MapViewHolder {
    public static final MonitorHandle handle = new MonitorHandle();
    public static final MonitorHandle manager = handle;
}
