package app.monitor;

/**
 * Reports a config update: its result, how long it took (ms) and the update's id.
 */
public interface EventReporter {
    void reportConfigEvent(int result, long costMs, int updateId);
}
