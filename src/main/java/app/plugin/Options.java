package app.plugin;

import java.util.Map;

/**
 * A plugin instance's options: the "options" map of the call that creates it.
 */
public final class Options {
    public final Map map;

    public Options(Map map) {
        this.map = map;
    }
}
