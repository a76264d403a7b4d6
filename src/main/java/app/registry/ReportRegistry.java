/*
 * Holds one shared list of lag report listeners; callers edit the list that getListeners returns.
 */
package app.registry;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners told of lag reports.
 */
public final class ReportRegistry {
    public static final ReportRegistry instance = new ReportRegistry();
    private final List<Object> listeners = new CopyOnWriteArrayList<>();

    public List<Object> getListeners() {
        return listeners;
    }
}
