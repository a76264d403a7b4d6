package resources;

/**
 * Told whether a key event was handled, once the handler has answered.
 */
public interface KeyEventCallback {
    void onHandled(boolean handled);
}
