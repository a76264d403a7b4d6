package registry;

import java.util.HashMap;

/**
 * A registry's two maps: primitive constructors by ConstructorKey, primitive wrappers by input class.
 */
public final class MapPair {
    public final HashMap constructors = new HashMap();
    public final HashMap wrappers = new HashMap();
}
