package app.input;

/** Identifies a tracked motion event by id. */
public class MotionKey {
    public final long id;

    public MotionKey(long id) {
        this.id = id;
    }
}
