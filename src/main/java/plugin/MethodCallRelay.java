package plugin;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * A channel's method-call handler that hands each call on to the handler set on it; owner is the
 * object that set it up, kind the role it plays there. With no handler, calls are not implemented.
 */
public final class MethodCallRelay implements MethodChannel.MethodCallHandler {
    public final int kind;
    public final Object owner;
    public Object handler;

    public MethodCallRelay(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (this.handler instanceof MethodChannel.MethodCallHandler) {
            ((MethodChannel.MethodCallHandler) this.handler).onMethodCall(call, result);
            return;
        }
        result.notImplemented();
    }
}
