/*
 * Holds the result of a computation, which is either an ordinary value or a Failure wrapping an
 * exception. exceptionOf tells the two apart. toString prints a failure as it is and anything else
 * as Success(value). A null value hashes to 0.
 */
package app.core2;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class Outcome implements Serializable {

    public final Object value;

    public Outcome(Object obj) {
        this.value = obj;
    }

    // Returns the exception of a failed value, else null.
    public static final Throwable exceptionOf(Object obj) {
        if (obj instanceof Failure) {
            return ((Failure) obj).exception;
        }
        return null;
    }

    public boolean equals(Object obj) {
        return (obj instanceof Outcome) && Intrinsics.areEqual(this.value, ((Outcome) obj).value);
    }

    public int hashCode() {
        Object obj = this.value;
        if (obj == null) {
            return 0;
        }
        return obj.hashCode();
    }

    public String toString() {
        Object obj = this.value;
        if (obj instanceof Failure) {
            return obj.toString();
        }
        return "Success(" + obj + ')';
    }
}
