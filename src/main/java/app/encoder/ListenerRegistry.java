package app.encoder;

import app.config.ConfigValue;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * State listeners, each with the executor it is told on, and the current value they are told.
 */
public final class ListenerRegistry {
    public final Map listeners = new LinkedHashMap();
    public ConfigValue currentValue;
}
