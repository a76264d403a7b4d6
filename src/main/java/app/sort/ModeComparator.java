package app.sort;

import java.io.File;
import java.util.Comparator;

import app.monitor.NameCountPair;

/**
 * Multi-role; mode picks the order (4: files, oldest change first; 5: name counts, highest
 * count first).
 */
public final class ModeComparator implements Comparator<Object> {
    public final int mode;

    public ModeComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(Object a, Object b) {
        if (mode == 5) {
            return Integer.compare(((NameCountPair) b).count, ((NameCountPair) a).count);
        }
        return Long.compare(((File) a).lastModified(), ((File) b).lastModified());
    }
}
