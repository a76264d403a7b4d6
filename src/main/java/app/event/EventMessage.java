package app.event;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * An event of a type with its arguments.
 */
public final class EventMessage {
    public final String type;
    public final ArrayList<String> args = new ArrayList<>();

    public EventMessage(String type) {
        this.type = type;
    }

    public void addArgs(String... values) {
        args.addAll(Arrays.asList(values));
    }
}
