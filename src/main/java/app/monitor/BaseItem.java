package app.monitor;

/**
 * Base of the items the monitors keep in their lists.
 */
public abstract class BaseItem {
    public long startTime;
    public long endTime;
}
