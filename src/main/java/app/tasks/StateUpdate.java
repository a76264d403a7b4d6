package app.tasks;

/**
 * One update of an observed state: a value, or the error that took its place.
 */
public final class StateUpdate {
    public final Object value;
    public final Throwable error;

    public StateUpdate(Object value, Throwable error) {
        this.value = value;
        this.error = error;
    }
}
