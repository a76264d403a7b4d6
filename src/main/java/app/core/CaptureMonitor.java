package app.core;

import app.state.SessionState;

/**
 * What a capture pipeline waits on before a capture, set on the pipeline by its owner: it returns
 * once the session state is reached or the wall-clock deadline (ms) has passed.
 */
public interface CaptureMonitor {
    void await(long deadlineMillis, SessionState state);
}
