package app.monitor;

import app.dispatch2.TaggedDispatcher;

import java.io.Serializable;

/**
 * A struct in the tagged binary form: it writes its fields to a JceWriter and reads them back
 * from a TaggedDispatcher over the bytes. Each subclass keeps a public no-argument constructor,
 * since the reader makes a nested struct from its sample's class.
 */
public abstract class BaseStruct implements Serializable {
    public abstract void writeTo(JceWriter writer);

    public abstract void readFrom(TaggedDispatcher dispatcher);

    // Appends the fields in readable form at the given indent level; a struct that shows nothing
    // keeps this.
    public void describe(int level, StringBuilder output) {
    }
}
