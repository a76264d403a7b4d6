package app.monitor;

/**
 * The fallback heap dumper, through android.os.Debug.dumpHprofData, which every runtime has.
 */
public final class CompassData extends HeapDumper {
    @Override
    public final boolean isAvailable() {
        return true;
    }
}
