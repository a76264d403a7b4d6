package app.monitor.bridge;

import d.A_2;

import app.core2.n_2;

import r7.g_2;

import y.d_2;

/**
 * Function object the plugin posts to the main thread; b() runs the call chosen by mode.
 */
public final class HostCrashTrigger extends g_2 implements q7.a_2 {
    // Selects which function reference this instance stands for
    public final int mode;

    public HostCrashTrigger(int arity, Object receiver, Class owner, String name, String signature, int flags, int mode) {
        super(arity, receiver, owner, name, signature, flags);
        this.mode = mode;
    }

    @Override
    public final Object b() {
        // Modes 0 and 2 run the same call; modes 3 and above cast b to A_2 instead of
        // MonitorPlugin.
        switch (this.mode) {
            case 0:
                ((MonitorPlugin) b).getClass();
                d_2.S(100);
                return n_2.a;
            case 1:
                ((MonitorPlugin) b).getClass();
                d_2.S(101);
                return n_2.a;
            case 2:
                ((MonitorPlugin) b).getClass();
                d_2.S(100);
                return n_2.a;
            case 3:
                ((A_2) b).d();
                return n_2.a;
            default:
                ((A_2) b).d();
                return n_2.a;
        }
    }
}
