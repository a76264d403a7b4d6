package app.monitor;

/**
 * The lock object the crash utilities share.
 */
public final class CrashLock {
}
