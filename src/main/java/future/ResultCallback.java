package future;

/** Told the outcome of a future: its value, or what it failed with. */
public interface ResultCallback {
    void onSuccess(Object result);

    void onError(Throwable th);
}
