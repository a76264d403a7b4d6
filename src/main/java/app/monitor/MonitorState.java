package app.monitor;

/**
 * The monitor's shared state object, held by InstanceHolder.
 */
public final class MonitorState {
}
