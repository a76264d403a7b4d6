package app.monitor;

/**
 * One fd type to analyse, by its code (0 file, 1 ashmem, 2 device, 3 dmabuf, 4 thread, 5 gpu,
 * 6 other, 7 pipe, 8 socket, 9 system_file).
 */
public final class FdTypeSpec {
    public final int type;

    public FdTypeSpec(int type) {
        this.type = type;
    }
}
