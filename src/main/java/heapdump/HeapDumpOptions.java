package heapdump;

/**
 * What a heap dump is asked to do: the kind of dump and whether the dumping process is forked.
 */
public final class HeapDumpOptions {
    public final int kind;
    public final boolean fork;

    public HeapDumpOptions(int kind, boolean fork) {
        this.kind = kind;
        this.fork = fork;
    }
}
