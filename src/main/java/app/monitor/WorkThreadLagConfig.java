package app.monitor;

/**
 * The work-thread lag monitor's settings: the base fields only.
 */
public final class WorkThreadLagConfig extends MonitorItem {
    public WorkThreadLagConfig() {
        super("work_thread_lag");
    }
}
