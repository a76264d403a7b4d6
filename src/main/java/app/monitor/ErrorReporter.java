package app.monitor;

/**
 * Where a failed background run goes.
 */
public final class ErrorReporter {
    public static void report(Throwable t) {
        RLog.error(t);
    }
}
