package app.monitor;

/**
 * The Java crash handler: while enabled it is the default uncaught-exception handler, logging each
 * crash and handing it on to the handler it replaced.
 */
public final class JavaCrashHandler implements Thread.UncaughtExceptionHandler {
    public boolean enabled;
    private Thread.UncaughtExceptionHandler previous;

    public synchronized void enable() {
        if (!enabled) {
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
            enabled = true;
        }
    }

    public synchronized void disable() {
        if (enabled) {
            if (Thread.getDefaultUncaughtExceptionHandler() == this) {
                Thread.setDefaultUncaughtExceptionHandler(previous);
            }
            enabled = false;
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        RLog.error("[crash] Java crash on thread %s", thread.getName());
        RLog.error(throwable);
        Thread.UncaughtExceptionHandler next = previous;
        if (next != null) {
            next.uncaughtException(thread, throwable);
        }
    }
}
