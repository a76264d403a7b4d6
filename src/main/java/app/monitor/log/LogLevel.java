package app.monitor.log;

/**
 * The monitor's log levels; value is the number a "log level" property gives for it.
 */
public enum LogLevel {
    OFF(0),
    ERROR(1),
    WARN(2),
    INFO(3),
    DEBUG(4),
    VERBOSE(5);

    public static final LogLevel[] LEVELS = values();

    public final int value;

    LogLevel(int value) {
        this.value = value;
    }
}
