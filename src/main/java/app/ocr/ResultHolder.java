package app.ocr;

import app.core2.Failure;
import app.core2.Outcome;

import kotlin.jvm.functions.Function1;

// Holds a result value and splits it into its success value or its failure.
public final class ResultHolder {

    // Passes a failed result built from the exception to the callback.
    public static final void fail(Object callback, Throwable exception) {
        ((Function1) callback).invoke(new Outcome(new Failure(exception)));
    }

    // Passes a successful result holding the value to the callback.
    public static final void succeed(Object value, Object callback) {
        ((Function1) callback).invoke(new Outcome(value));
    }

    public final boolean isFailure;
    public final Object successValue;
    public final Throwable failure;
    public final Object value;

    /**
     * isFailure is true exactly when value is a Failure. In that case successValue is null;
     * otherwise successValue is value itself.
     */
    public ResultHolder(Object value) {

        this.value = value;
        this.isFailure = value instanceof Failure;
        this.successValue = this.isFailure ? null : value;
        this.failure = Outcome.exceptionOf(value);
    }
}
