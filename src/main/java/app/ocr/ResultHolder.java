package app.ocr;

// Holds a result value and splits it into its success value or its failure.
public final class ResultHolder {

    // Passes a failed result built from the exception to the callback.
    public static final void fail(Object callback, Throwable exception) {
        ((q7.l_2) callback).a(new f7.h(com.bumptech.glide.c_2.m(exception)));
    }

    // Passes a successful result holding the value to the callback.
    public static final void succeed(Object value, Object callback) {
        ((q7.l_2) callback).a(new f7.h(value));
    }

    public final boolean isFailure;
    public final Object successValue;
    public final Throwable failure;
    public final Object value;

    /**
     * isFailure is true exactly when value is an f7.g_2. In that case successValue is null;
     * otherwise successValue is value itself.
     */
    public ResultHolder(Object value) {

        this.value = value;
        this.isFailure = value instanceof f7.g_2;
        this.successValue = this.isFailure ? null : value;
        this.failure = f7.h.a(value);
    }
}
