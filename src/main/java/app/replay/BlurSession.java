package app.replay;

/**
 * A replay session as a blur job sees it: state is the session's BlurState.
 */
public final class BlurSession {
    public final Object state;

    public BlurSession(Object state) {
        this.state = state;
    }
}
