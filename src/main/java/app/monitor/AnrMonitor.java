package app.monitor;

/**
 * The ANR monitor's switch.
 */
public final class AnrMonitor {
    public boolean enabled;

    public synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
