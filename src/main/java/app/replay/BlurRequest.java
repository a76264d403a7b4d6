package app.replay;

/**
 * One blur of a session's screenshot, the payload of the blur job.
 */
public final class BlurRequest {
    public final BlurSession session;

    public BlurRequest(BlurSession session) {
        this.session = session;
    }
}
