package app.monitor;

/**
 * Work that runs again after each interval: nextTime is when the next run is due, state what the
 * worker is at.
 */
public abstract class PeriodicWorker {
    public long interval = 21600000L;
    public long nextTime;
    public int state;

    public abstract void work();

    public static void runOnce(PeriodicWorker worker) {
        worker.work();
    }

    public void setState(int state, boolean notify) {
        this.state = state;
    }

    // Runs the work now and waits for the next interval.
    public void restart() {
        runOnce(this);
        nextTime = System.currentTimeMillis() + interval;
        TaskScheduler.getInstance().postDelayed(new DelayedTask(this, 1), interval);
    }
}
