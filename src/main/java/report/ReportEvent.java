package report;

/**
 * One event of the monitor's own: its name, result, error code, cost (ms) and count.
 */
public final class ReportEvent {
    public final String name;
    public int eventResult;
    public int errorCode;
    public int costInMs;
    public int count;

    public ReportEvent(String name) {
        this.name = name;
    }
}
