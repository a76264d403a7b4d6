package app.monitor;

/**
 * Holds the single shared AttaReporter; its delegate may be null.
 */
public abstract class ReportHolder {
    // Shared reporter for ATTA events.
    public static final AttaReporter aReporter;

    static {
        AttaReporter reporter = new AttaReporter();
        aReporter = reporter;
    }
}
