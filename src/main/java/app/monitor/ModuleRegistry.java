package app.monitor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The registered monitor modules; dispatching a state hands it to each of them.
 */
public class ModuleRegistry {
    public final List<ModuleMonitor> modules = new CopyOnWriteArrayList<>();

    public void dispatch(int state) {
        handleEvent(this, state);
    }

    public static void dispatch(ModuleRegistry registry, int state) {
        registry.dispatch(state);
    }

    public static void handleEvent(ModuleRegistry registry, int state) {
        for (ModuleMonitor module : registry.modules) {
            module.updateState(state);
        }
    }
}
