/*
 * Computes a value once, on first request, guarded by double-checked locking on the instance
 * itself. The volatile value field starts at a shared sentinel, and readers that see anything else
 * return without taking the lock.
 */
package app.core2;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

//Lazy
public final class SynchronizedLazy implements Lazy, java.io.Serializable {
    public Function0 initializer;
    public final Object lock;
    public volatile Object value;

    public SynchronizedLazy(Function0 initializer) {
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        this.initializer = initializer;
        this.value = UninitializedValue.INSTANCE;
        this.lock = this;
    }

    @Override // kotlin.Lazy
    public final Object getValue() {
        Object t = this.value;
        UninitializedValue uninitialized = UninitializedValue.INSTANCE;
        if (t != uninitialized) {
            return t;
        }
        synchronized (this.lock) {
            // Re-read under the lock so that a thread which waited does not run the initializer a
            // second time.
            t = this.value;
            if (t == uninitialized) {
                Function0 init = this.initializer;
                Intrinsics.checkNotNull(init);
                // If this throws, value stays at the sentinel and the initializer is kept, so the
                // next call tries again.
                t = init.invoke();
                this.value = t;
                // Dropped once used, so whatever it captured can be freed.
                this.initializer = null;
            }
        }
        return t;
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
