/*
 * Runnable that drives a PeriodicWorker through TaskScheduler by action code: 0 runs one pass of
 * the worker, 1 waits until the owner's nextTime before resetting and restarting it, and any other
 * code runs a pass now and schedules itself again.
 */
package app.monitor;

public final class DelayedTask implements Runnable {
    public final PeriodicWorker owner;
    public final int action;

    public DelayedTask(PeriodicWorker owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                // Failures in a pass are reported instead of thrown, so they do not escape into
                // the scheduler.
                try {
                    PeriodicWorker.runOnce(owner);
                    return;
                } catch (Throwable th) {
                    ErrorReporter.report(th);
                    return;
                }
            case 1:
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis < owner.nextTime) {
                    // Too early, so check again later with a 5000 ms margin: with nextTime 60000
                    // ms ahead, the next check runs after 65000 ms.
                    TaskScheduler.getInstance().postDelayed(new DelayedTask(owner, 1), (owner.nextTime - currentTimeMillis) + 5000);
                    return;
                } else {
                    owner.setState(3, false);
                    owner.restart();
                    return;
                }
            default:
                // Run the work now, then repeat this task every 6 hours
                TaskScheduler scheduler = TaskScheduler.getInstance();
                if (scheduler != null) {
                    scheduler.post(new DelayedTask(owner, 0));
                }
                TaskScheduler.getInstance().postDelayed(new DelayedTask(owner, 2), 21600000);
                return;
        }
    }
}
