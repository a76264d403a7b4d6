package app.fd;

/**
 * Set when the fd leak monitor's pipe says a leak check is due.
 */
public final class FdLeakSwitch {
    public static final FdLeakSwitch instance = new FdLeakSwitch();

    public volatile boolean triggered;

    public void setTriggered(boolean triggered) {
        this.triggered = triggered;
    }
}
