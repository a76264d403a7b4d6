package app.monitor.route;

/**
 * The code that RouteErrorCallback's reports carry.
 */
public final class RouteErrorCallback {
    public static int code;
}
