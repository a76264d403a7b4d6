package app.imaging.lock;

import java.util.ArrayDeque;
import java.util.Queue;

/** Spare write locks for reuse; callers synchronize on pool. */
public class LockPool {
    public final Queue<WriteLock> pool = new ArrayDeque<>();

    public LockPool(int unused) {
    }
}
