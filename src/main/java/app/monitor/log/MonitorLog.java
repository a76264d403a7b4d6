/*
 * Sends lines to the Android log at five severities through one shared instance, with a single
 * static threshold that setLogLevel changes for every caller at once. Callers with a throwable get
 * its stack trace appended after the message text.
 */
package app.monitor.log;

import android.util.Log;

/**
 * The monitor's log: the first part is the tag, the others are joined into the message. Lines
 * above the level set by setLogLevel are dropped.
 */
public final class MonitorLog {
    public static final MonitorLog logger = new MonitorLog();

    public static LogLevel level = LogLevel.INFO;

    public static boolean debugEnabled = false;

    public static void setLogLevel(LogLevel logLevel) {
        level = logLevel;
        // debugEnabled follows the new level: true for DEBUG or VERBOSE, false for any lower
        // level.
        debugEnabled = logLevel.value >= LogLevel.DEBUG.value;
    }

    public void verbose(String... parts) {
        write(LogLevel.VERBOSE, Log.VERBOSE, parts, null);
    }

    public void debug(String... parts) {
        write(LogLevel.DEBUG, Log.DEBUG, parts, null);
    }

    public void info(String... parts) {
        write(LogLevel.INFO, Log.INFO, parts, null);
    }

    public void warn(String... parts) {
        write(LogLevel.WARN, Log.WARN, parts, null);
    }

    public void error(String... parts) {
        write(LogLevel.ERROR, Log.ERROR, parts, null);
    }

    public void error(String tag, String msg, Throwable t) {
        write(LogLevel.ERROR, Log.ERROR, new String[]{tag, msg}, t);
    }

    public void exception(String tag, Throwable t) {
        write(LogLevel.ERROR, Log.ERROR, new String[]{tag}, t);
    }

    private static void write(LogLevel lineLevel, int priority, String[] parts, Throwable t) {
        // A higher value is more verbose, so at the default INFO (3) a DEBUG (4) line returns
        // here; an empty parts array has no tag and is dropped as well.
        if (lineLevel.value > level.value || parts == null || parts.length == 0) {
            return;
        }
        StringBuilder msg = new StringBuilder();
        for (int i = 1; i < parts.length; i++) {
            msg.append(parts[i]);
        }
        if (t != null) {
            // The stack trace starts on a new line only when message text precedes it.
            msg.append(msg.length() > 0 ? "\n" : "").append(Log.getStackTraceString(t));
        }
        Log.println(priority, parts[0], msg.toString());
    }
}
