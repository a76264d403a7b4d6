package app.monitor;

/**
 * What a session start is handed to lock on while it starts.
 */
public interface StartCallback {
}
