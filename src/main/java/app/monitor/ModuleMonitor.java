package app.monitor;

/**
 * A monitor module as the registry knows it: whether its one-time start setup ran, and the last
 * state the registry dispatched to it.
 */
public class ModuleMonitor {
    public boolean started;
    public int state;

    public void updateState(int state) {
        this.state = state;
    }
}
