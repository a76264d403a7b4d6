package app.monitor;

/**
 * A metric's name and its plugin id (-1 for metrics without one).
 */
public final class MetricInfo {
    public final String name;
    public final int id;

    public MetricInfo(String name, int id) {
        this.name = name;
        this.id = id;
    }
}
