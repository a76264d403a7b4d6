/*
 * Copies each value of a ValueSequence, in iteration order, into a fresh list and wraps it
 * read-only.
 */
package app.common.collect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Copies a sequence into an unmodifiable list. */
public final class ListCopies {
    private ListCopies() {
    }

    public static List<Object> copyOf(ValueSequence sequence) {
        ArrayList<Object> copy = new ArrayList<>();
        for (Object value : sequence) {
            copy.add(value);
        }
        // Later changes to the sequence don't show in the copy; an empty sequence yields an empty
        // list.
        return Collections.unmodifiableList(copy);
    }
}
