/*
 * One process-wide dispatcher, reached through getInstance; dispatch calls each listener in list
 * order, on the caller's thread.
 */
package app.event;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Hands each event to every listener.
 */
public final class EventDispatcher {
    private static final EventDispatcher instance = new EventDispatcher();
    /**
     * With a copy-on-write list, listeners can be added or removed during dispatch, because the
     * loop walks the list as it was when the loop began.
     */
    public final CopyOnWriteArrayList<Consumer<EventMessage>> listeners = new CopyOnWriteArrayList<>();

    public static EventDispatcher getInstance() {
        return instance;
    }

    public void dispatch(EventMessage message) {
        for (Consumer<EventMessage> listener : listeners) {
            listener.accept(message);
        }
    }
}
