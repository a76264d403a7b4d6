package errors;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Errors waiting to be handled; a finished report must find none left (TaggedDispatcher tag 8).
 */
public final class ErrorQueue {
    public static final ConcurrentLinkedQueue<Object> items = new ConcurrentLinkedQueue<>();
}
