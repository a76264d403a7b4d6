/*
 * Wraps the exception of a failed computation so it can be kept as a plain value; two wrappers are
 * equal, and hash alike, when their exceptions are.
 */
package app.core2;

import kotlin.jvm.internal.Intrinsics;

public final class Failure  implements java.io.Serializable {

    public final Throwable exception;

    public Failure(Throwable th) {
        Intrinsics.checkNotNullParameter(th, "exception");
        this.exception = th;
    }

    public boolean equals(Object obj) {
        return (obj instanceof Failure) && Intrinsics.areEqual(this.exception, ((Failure) obj).exception);
    }

    public int hashCode() {
        return this.exception.hashCode();
    }

    public String toString() {
        return "Failure(" + this.exception + ')';
    }
}
