package app.state;

/**
 * The state of a capture session that a capture pipeline waits on.
 */
public class SessionState {
}
