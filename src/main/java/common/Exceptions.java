package common;

import java.util.Iterator;

/**
 * Errors for elements found where none were expected.
 */
public final class Exceptions {
    public static IllegalStateException unexpectedElement(Iterator iterator) {
        return new IllegalStateException("Unexpected element: " + iterator.next());
    }
}
