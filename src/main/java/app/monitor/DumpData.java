package app.monitor;

/**
 * One dump's outcome: status 0 means it succeeded, and data holds what was dumped.
 */
public final class DumpData {
    public int status;
    public Object data;
}
