/*
 * Immutable, serializable pairing of a name with an integer count.
 */
package app.monitor;

import java.io.Serializable;

public final class NameCountPair implements Serializable {

    public final String name;
    public final int count;
    public NameCountPair(String name, int count) {
        this.name = name;
        this.count = count;
    }
}
