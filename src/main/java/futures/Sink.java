package futures;

/**
 * Takes the outcome of a future: its value, or the error it failed with.
 */
public interface Sink {
    void onSuccess(Object result);

    void onError(Throwable error);
}
