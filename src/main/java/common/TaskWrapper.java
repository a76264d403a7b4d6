/*
 * Wraps closing a surface output in a Runnable, so it can be run later.
 */
package common;

import camera.SurfaceOutput;

/**
 * Kind 6: closes the surface output it holds.
 */
public final class TaskWrapper implements Runnable {
    public final int kind;
    public final Object value;

    public TaskWrapper(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public void run() {
        ((SurfaceOutput) this.value).close();
    }
}
