package app.id;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Hands out ids unique in this process, counting up from 1.
 */
public final class IdGenerator {
    public static final IdGenerator instance = new IdGenerator();
    private final AtomicLong last = new AtomicLong();

    public long nextId() {
        return last.incrementAndGet();
    }
}
