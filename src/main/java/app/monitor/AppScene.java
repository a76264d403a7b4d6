package app.monitor;

/**
 * The app phase an SLA event belongs to.
 */
public enum AppScene {
    LAUNCH
}
