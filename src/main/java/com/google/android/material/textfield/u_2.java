package com.google.android.material.textfield;

/**
 * Not a Material class: a shrunk multi-role Runnable, as app.monitor.LooperStackTracer uses it
 * (kind 3 is the body of a thread trace's sampling thread, target the trace). Nothing in the
 * project shows the sampling's own work (the trace's native library does it), so running it does
 * nothing here.
 */
public final class u_2 implements Runnable {
    public final int kind;
    public final Object target;

    public u_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
    }
}
