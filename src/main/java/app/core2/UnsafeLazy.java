/*
 * Computes a value once, on first request, with no lock and no volatile field, so calls must come
 * from one thread or be ordered by the caller. A shared sentinel marks "not yet computed".
 */
package app.core2;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

//Lazy
public final class UnsafeLazy implements Lazy, Serializable {

    public Function0 initializer;

    public Object value;

    @Override // kotlin.Lazy
    public final Object getValue() {
        if (this.value == UninitializedValue.INSTANCE) {
            Function0 init = this.initializer;
            Intrinsics.checkNotNull(init);
            this.value = init.invoke();
            // Dropped once used; if invoke throws, value and initializer are left as they were, so
            // a later call retries.
            this.initializer = null;
        }
        return this.value;
    }

    @Override // kotlin.Lazy
    public final boolean isInitialized() {
        return this.value != UninitializedValue.INSTANCE;
    }

    public final String toString() {
        if (this.value != UninitializedValue.INSTANCE) {
            return String.valueOf(getValue());
        }
        return "Lazy value not initialized yet.";
    }
}
