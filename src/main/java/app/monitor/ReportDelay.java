/*
 * Changes a delay value with activity visibility: onResume sets it to 30000 and onPause restores
 * the constructor's default.
 */
package app.monitor;

public final class ReportDelay extends ActivityLifecycleAdapter {
    public long delay;
    public final long defaultDelay;

    public ReportDelay(long delay, long defaultDelay) {
        this.delay = delay;
        this.defaultDelay = defaultDelay;
    }

    @Override
    public final void onResume() {
        delay = 30000;
    }

    @Override
    public final void onPause() {
        delay = defaultDelay;
    }
}
