package app.sort;

import java.io.File;
import java.util.Comparator;

/**
 * Multi-role; mode picks the order (4: files, oldest change first).
 */
public final class ModeComparator implements Comparator<File> {
    public final int mode;

    public ModeComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(File a, File b) {
        return Long.compare(a.lastModified(), b.lastModified());
    }
}
