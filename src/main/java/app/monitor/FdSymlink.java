package app.monitor;

/**
 * One fd's link target, split into its folder and its name.
 */
public final class FdSymlink {
    public String dir;
    public String name;
}
