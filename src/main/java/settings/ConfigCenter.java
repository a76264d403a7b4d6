package settings;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The monitor's feature switches by name. A feature not asked for before is made on the first
 * lookup, switched off; its state says whether it is on.
 */
public final class ConfigCenter {
    public static final ConfigCenter instance = new ConfigCenter();
    public final Map<String, Feature> features = new ConcurrentHashMap<>();

    public Feature getFeature(String name) {
        return features.computeIfAbsent(name, Feature::new);
    }

    public static final class Feature {
        public final String name;
        public final State state = new State();

        public Feature(String name) {
            this.name = name;
        }
    }

    public static final class State {
        public volatile boolean enabled;
    }
}
