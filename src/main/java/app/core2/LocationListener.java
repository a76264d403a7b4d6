package app.core2;

import app.function.Initializer;
import app.runtime.KotlinIntrinsics;

import java.io.Serializable;

//Lazy
public final class LocationListener implements LazyValue, Serializable {

    public Initializer initializer;

    public Object value;

    /**
     * Has no locking, so calls must come from one thread; concurrent first calls could each run
     * the initializer.
     */
    @Override // app.core.LazyValue
    public final Object getValue() {
        if (this.value == UninitializedValue.INSTANCE) {
            Initializer init = this.initializer;
            KotlinIntrinsics.checkNotNull(init);
            this.value = init.create();
            // Dropped after use so that whatever the initializer captured can be collected; if
            // create throws, it is kept for a retry.
            this.initializer = null;
        }
        return this.value;
    }

    public final String toString() {
        if (this.value != UninitializedValue.INSTANCE) {
            return String.valueOf(getValue());
        }
        return "Lazy value not initialized yet.";
    }
}
