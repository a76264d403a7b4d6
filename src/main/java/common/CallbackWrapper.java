package common;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.Map;

import resources.KeyEventCallback;

/**
 * Passes a key event's answer on to the callback it wraps. Kind 7 takes the Dart side's reply, a
 * map whose "handled" entry says whether Dart handled the event (no reply counts as not handled);
 * any other kind passes onHandled straight on.
 */
public final class CallbackWrapper implements BasicMessageChannel.Reply<Object>, KeyEventCallback {
    public final int kind;
    public final KeyEventCallback callback;

    public CallbackWrapper(int kind, KeyEventCallback callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void reply(Object reply) {
        onHandled(reply instanceof Map && Boolean.TRUE.equals(((Map) reply).get("handled")));
    }

    @Override
    public void onHandled(boolean handled) {
        callback.onHandled(handled);
    }
}
