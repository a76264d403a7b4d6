/*
 * Maps each primitive class to its wrapper; WrapperRegistry.register builds a new map holding the
 * added wrapper instead of changing one in place.
 */
package app.keys.internal;

import java.util.HashMap;
import java.util.Map;

/** The registered wrappers by primitive class. */
public final class WrapperMap {
    public final Map<Class<?>, PrimitiveWrapper> wrappers;

    /**
     * Keeps the given map itself, not a copy, so later changes to that map show here.
     */
    public WrapperMap(Map<Class<?>, PrimitiveWrapper> wrappers) {
        this.wrappers = wrappers;
    }

    public WrapperMap() {
        this(new HashMap<>());
    }
}
