package app.inspect;

/**
 * The outcome of a leak inspection: whether it succeeded, and the heap dump it made (none when
 * dumping was not allowed).
 */
public final class InspectResult {
    public boolean success;
    public String dumpPath;
}
