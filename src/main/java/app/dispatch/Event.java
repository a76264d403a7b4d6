package app.dispatch;

/**
 * An event handed to a Dispatcher.
 */
public class Event {
}
