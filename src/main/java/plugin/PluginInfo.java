package plugin;

/** One monitor plugin: its name, id and the count of its uses kept across starts. */
public final class PluginInfo {
    public final String name;
    public final int id;
    public int count;

    public PluginInfo(String name, int id) {
        this.name = name;
        this.id = id;
    }
}
