package app.core2;

import app.function.Initializer;
import app.runtime.KotlinIntrinsics;

//Lazy
public final class ResultTask implements LazyValue, java.io.Serializable {
    public Initializer initializer;
    public final Object lock;
    public volatile Object value;

    public ResultTask(Initializer initializer) {
        KotlinIntrinsics.checkParameterNotNull(initializer, "initializer");
        this.initializer = initializer;
        this.value = UninitializedValue.INSTANCE;
        // Locking on the instance itself means outside code synchronizing on this object contends
        // with initialization.
        this.lock = this;
    }

    @Override // app.core.LazyValue
    public final Object getValue() {
        Object t = this.value;
        UninitializedValue uninitialized = UninitializedValue.INSTANCE;
        if (t != uninitialized) {
            return t;
        }
        // The value is checked again under the lock so the initializer runs at most once even with
        // concurrent callers.
        synchronized (this.lock) {
            t = this.value;
            if (t == uninitialized) {
                Initializer init = this.initializer;
                KotlinIntrinsics.checkNotNull(init);
                // If create throws, value stays uninitialized and the initializer is kept, so the
                // next call retries.
                t = init.create();
                this.value = t;
                // Dropped after use so that whatever the initializer captured can be collected.
                this.initializer = null;
            }
        }
        return t;
    }

    public final String toString() {
        if (this.value != UninitializedValue.INSTANCE) {
            return String.valueOf(getValue());
        }
        return "Lazy value not initialized yet.";
    }
}
