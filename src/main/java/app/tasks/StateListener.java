package app.tasks;

/**
 * Receives the values of an observed state, or its errors.
 */
public interface StateListener {
    void onNewData(Object value);

    void onError(Throwable error);
}
