package app.monitor;

import android.os.Handler;
import android.os.Message;

/**
 * The callback the launch tracer installs on the main thread's handler; it hands each message on
 * to the callback it replaced (original), which is put back when tracing stops.
 */
public final class HackCallback implements Handler.Callback {
    public final Handler.Callback original;

    public HackCallback(Handler.Callback original) {
        this.original = original;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return original != null && original.handleMessage(msg);
    }
}
