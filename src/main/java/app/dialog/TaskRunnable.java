package app.dialog;

/**
 * One Runnable type whose action on target depends on kind. AccessibilityPlugin only holds one
 * and removes it from its handler; the kinds that act are written with the code that posts them.
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
    }
}
