package app.instances;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * The platform objects known to the Dart side, each under the identifier it was given.
 */
public final class InstanceManager {
    private final Map<Object, Long> identifiers = new IdentityHashMap<>();
    private long nextIdentifier;

    public synchronized long add(Object instance) {
        Long known = this.identifiers.get(instance);
        if (known != null) {
            return known;
        }
        long identifier = this.nextIdentifier++;
        this.identifiers.put(instance, identifier);
        return identifier;
    }

    // -1 for an object that is not known.
    public synchronized long getIdentifier(Object instance) {
        Long known = this.identifiers.get(instance);
        return known == null ? -1L : known;
    }

    public synchronized boolean contains(Object instance) {
        return this.identifiers.containsKey(instance);
    }
}
