package app.monitor;

/**
 * The crash reporter's agent notice (ExtraCrashManager kind 6), made once per process (current).
 */
public final class SessionState extends ExtraCrashManager {
    public static SessionState current;
    public final boolean notified;

    public SessionState(int kind, boolean notified) {
        super(kind);
        this.notified = notified;
    }
}
