package app.monitor;

import android.content.Context;

/**
 * Where the warm-up keeps its marker file: the app context whose files it is under.
 */
public final class CacheDir {
    public final Context dir;

    public CacheDir(Context dir) {
        this.dir = dir;
    }
}
