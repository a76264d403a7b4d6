package app.extension;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The monitor's registered extensions, walked when a looper metric is collected.
 */
public final class ExtensionRegistry {
    public static final ExtensionRegistry INSTANCE = new ExtensionRegistry();

    private final List<Object> extensions = new CopyOnWriteArrayList<>();

    public List<Object> getExtensions() {
        return extensions;
    }
}
