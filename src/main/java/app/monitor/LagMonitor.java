package app.monitor;

/**
 * A lag monitor under a key: started in a state (0 collecting, 1 not allowed to collect) and
 * stopped.
 */
public abstract class LagMonitor {
    public int state = -1;
    public boolean running;

    public abstract String getKey();

    public abstract void start();

    public abstract void stop();

    public final void startWithState(int state) {
        this.state = state;
        this.running = true;
    }

    public final void stopMonitor() {
        this.running = false;
    }
}
