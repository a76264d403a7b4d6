/*
 * Holds a value computed once, on first request, by a stored initializer. It uses an atomic
 * compare-and-set on the value field instead of a lock. A shared sentinel marks "not yet
 * computed", and getValue, isInitialized and toString all test against it. The thread whose result
 * is stored also clears the initializer.
 */
package app.core2;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

//Lazy
public final class AtomicLazy implements Lazy, java.io.Serializable {

    // Looks the value field up by its name "b".
    public static final AtomicReferenceFieldUpdater<AtomicLazy, Object> valueUpdater = AtomicReferenceFieldUpdater.newUpdater(AtomicLazy.class, Object.class, "b");

    public volatile Function0 initializer;
    public volatile Object b;

    @Override // kotlin.Lazy
    public final Object getValue() {
        Object t = this.b;
        UninitializedValue uninitialized = UninitializedValue.INSTANCE;
        if (t != uninitialized) {
            return t;
        }
        Function0 init = this.initializer;
        if (init != null) {
            // Several threads may run the initializer at once; only the first compare-and-set
            // keeps its result.
            Object value = init.invoke();
            do {
                if (valueUpdater.compareAndSet(this, uninitialized, value)) {
                    this.initializer = null;
                    return value;
                }
            } while (valueUpdater.get(this) == uninitialized);
        }
        // Reached when another thread stored its value first, or had already cleared the
        // initializer, so that stored value is returned.
        return this.b;
    }

    @Override // kotlin.Lazy
    public final boolean isInitialized() {
        return this.b != UninitializedValue.INSTANCE;
    }

    public final String toString() {
        if (this.b != UninitializedValue.INSTANCE) {
            return String.valueOf(getValue());
        }
        return "Lazy value not initialized yet.";
    }

}
