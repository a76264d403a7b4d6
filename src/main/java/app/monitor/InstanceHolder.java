/*
 * Holds one process-wide MonitorState, created when this class is initialized.
 */
package app.monitor;

public abstract class InstanceHolder {
    public static final MonitorState instance = new MonitorState();
}
