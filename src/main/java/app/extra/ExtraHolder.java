package app.extra;

/**
 * The crash reporter's extra data source, looked up when the agents are notified.
 */
public final class ExtraHolder {
}
