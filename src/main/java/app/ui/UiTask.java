package app.ui;

import app.monitor.RLog;

/**
 * Main-thread notice of the ANR monitor's state: kind 1 opened, kind 2 closed.
 */
public final class UiTask implements Runnable {
    public final int kind;

    public UiTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        RLog.info(kind == 1 ? "[crash] ANR monitor opened" : "[crash] ANR monitor closed");
    }
}
