package app.core;

/**
 * The index of a state held as its number from 1 (EncoderSession.state, AudioSource.state): the
 * first state has index 0.
 */
public final class StateIndex {
    public static int indexOf(int state) {
        return state - 1;
    }
}
