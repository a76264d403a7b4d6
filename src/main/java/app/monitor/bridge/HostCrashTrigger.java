package app.monitor.bridge;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

import y.d_2;

/**
 * Function object the plugin posts to the main thread; invoke() runs the call chosen by mode.
 */
public final class HostCrashTrigger extends FunctionReferenceImpl implements Function0 {
    // Selects which function reference this instance stands for
    public final int mode;

    public HostCrashTrigger(int arity, Object receiver, Class owner, String name, String signature, int flags, int mode) {
        super(arity, receiver, owner, name, signature, flags);
        this.mode = mode;
    }

    @Override
    public final Object invoke() {
        // Modes 0 and 2 run the same call; modes 3 and above cast the receiver to HostCrashAction
        // instead of MonitorPlugin.
        switch (this.mode) {
            case 0:
                ((MonitorPlugin) receiver).getClass();
                d_2.S(100);
                return Unit.INSTANCE;
            case 1:
                ((MonitorPlugin) receiver).getClass();
                d_2.S(101);
                return Unit.INSTANCE;
            case 2:
                ((MonitorPlugin) receiver).getClass();
                d_2.S(100);
                return Unit.INSTANCE;
            case 3:
                ((HostCrashAction) receiver).d();
                return Unit.INSTANCE;
            default:
                ((HostCrashAction) receiver).d();
                return Unit.INSTANCE;
        }
    }
}
