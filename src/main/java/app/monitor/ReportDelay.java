package app.monitor;

public final class ReportDelay extends ActivityLifecycleAdapter {
    public long delay;
    public final long defaultDelay;

    public ReportDelay(long j, long j2) {
        delay = j;
        this.defaultDelay = j2;
    }

    @Override
    public final void onResume() {
        // While an activity is resumed, the delay is fixed at 30000. Pausing restores the
        // constructor default.
        delay = 30000;
    }

    @Override
    public final void onPause() {
        delay = defaultDelay;
    }
}
