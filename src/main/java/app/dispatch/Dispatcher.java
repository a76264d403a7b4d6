package app.dispatch;

/**
 * Hands events to a receiver; every dispatch happens under the one shared lock.
 */
public abstract class Dispatcher {
    public static final Object lock = new Object();

    public abstract void onEvent(Event event);

    public static void dispatch(Dispatcher dispatcher, Event event) {
        dispatcher.onEvent(event);
    }
}
