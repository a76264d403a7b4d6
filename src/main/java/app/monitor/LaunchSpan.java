package app.monitor;

/**
 * One named span of the launch.
 */
public final class LaunchSpan {
    public final String name;

    public LaunchSpan(String name) {
        this.name = name;
    }
}
