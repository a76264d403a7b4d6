package app.monitor;

import java.util.HashMap;

/**
 * The dump's statistic for one fd type: how many fds each name holds.
 */
public final class FdTypeStat {
    public HashMap<String, Integer> counts;
}
