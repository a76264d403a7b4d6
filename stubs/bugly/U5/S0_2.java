// Stand-in for the Bugly monitoring SDK (not served here): the task that records a caught
// exception as a "handled" report on the SDK's looper (kind 0, the only kind called).
package U5;

public final class S0_2 implements Runnable {
    private final U0_2 manager;
    private final Thread thread;
    private final Throwable throwable;
    private final String reason;

    public S0_2(U0_2 manager, Thread thread, Throwable throwable, String reason, int kind) {
        this.manager = manager;
        this.thread = thread;
        this.throwable = throwable;
        this.reason = reason;
    }

    @Override
    public void run() {
        manager.record("handled", thread, throwable, reason);
    }
}
