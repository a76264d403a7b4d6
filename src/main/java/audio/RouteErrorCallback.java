package audio;

/**
 * An audio stream could not be started.
 */
public final class RouteErrorCallback extends Exception {
    public RouteErrorCallback(String message) {
        super(message);
    }
}
