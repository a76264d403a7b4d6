package app.monitor;

/**
 * The live custom data of this process (MonitorUtils.getInstance), with the holder component it
 * is made with.
 */
public final class MonitorCore extends CrashExtraData {
    public HolderComponent component;
}
