package app.monitor;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Locale;

import app.monitor.log.LogLevel;
import app.monitor.log.MonitorLog;

/**
 * The crash reporter's log: formatted lines under one tag, at the level MonitorLog is set to.
 */
public final class RLog {
    private static final String TAG = "CrashReport";
    public static final String SESSION_ACTION = "app.monitor.SESSION";
    // The report state CrashInitializer reads the ANR trace flag from; none until one is set.
    public static ReportState reportState;

    public static void verbose(String format, Object... args) {
        MonitorLog.logger.verbose(TAG, format(format, args));
    }

    public static void debug(String format, Object... args) {
        MonitorLog.logger.debug(TAG, format(format, args));
    }

    public static void info(String format, Object... args) {
        MonitorLog.logger.info(TAG, format(format, args));
    }

    public static void warn(String format, Object... args) {
        MonitorLog.logger.warn(TAG, format(format, args));
    }

    public static void error(String format, Object... args) {
        MonitorLog.logger.error(TAG, format(format, args));
    }

    public static void error(Throwable t) {
        MonitorLog.logger.exception(TAG, t);
    }

    public static void warnThrowable(Throwable t) {
        logThrowable(LogLevel.WARN, t);
    }

    // Tells the app's own receivers that the session is now the named one.
    public static void sendBroadcast(Context context, String sessionId) {
        context.sendBroadcast(new Intent(SESSION_ACTION).setPackage(context.getPackageName()).putExtra("session_id", sessionId));
    }

    /**
     * Logs the throwable at the given level; false when that level is off, so the caller
     * prints it itself.
     */
    public static boolean logThrowable(LogLevel level, Throwable t) {
        if (level.value > MonitorLog.level.value) {
            return false;
        }
        Log.println(level == LogLevel.ERROR ? Log.ERROR : Log.WARN, TAG, Log.getStackTraceString(t));
        return true;
    }

    private static String format(String format, Object... args) {
        return args == null || args.length == 0 ? format : String.format(Locale.US, format, args);
    }
}
