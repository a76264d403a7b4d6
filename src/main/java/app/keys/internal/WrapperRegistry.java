package app.keys.internal;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

/** The current wrapper map; register replaces it with a copy holding the new wrapper. */
public final class WrapperRegistry {
    public static final WrapperRegistry instance = new WrapperRegistry();
    public final AtomicReference<WrapperMap> ref = new AtomicReference<>(new WrapperMap());

    public synchronized void register(Class<?> primitiveClass, PrimitiveWrapper wrapper) {
        HashMap<Class<?>, PrimitiveWrapper> wrappers = new HashMap<>(ref.get().wrappers);
        wrappers.put(primitiveClass, wrapper);
        ref.set(new WrapperMap(wrappers));
    }
}
