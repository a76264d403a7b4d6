package app.channel;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * The method call handler a channel of kind `kind` is given for its owner; the owner has no
 * handling members for these channels, so every call is answered as not implemented.
 */
public class HandlerAdapter implements MethodChannel.MethodCallHandler {
    public final int kind;
    public final Object owner;

    public HandlerAdapter(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        result.notImplemented();
    }
}
