package app.plugin;

/**
 * A monitor plugin: start and stop turn its monitor on and off, initOnce does its one-time setup
 * and onRelease lets go of what it holds. Each does nothing unless a plugin overrides it.
 */
public abstract class BasePlugin {

    public void start() {
    }

    public void stop() {
    }

    public void initOnce() {
    }

    public void onRelease() {
    }
}
