package app.webview;

import app.instances.ResultCallback;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.List;

/**
 * The Dart side's reply to a WebViewClient event (kind 8 onReceivedClientCertRequest, kind 9
 * requestLoading): a list of one value is success, of three an error (code, message, details),
 * anything else means the channel was not reached.
 */
public final class ReplyHandler implements BasicMessageChannel.Reply<Object> {
    public final int kind;
    public final ResultCallback callback;

    public ReplyHandler(int kind, ResultCallback callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void reply(Object reply) {
        String channel = "dev.flutter.pigeon.webview_flutter_android.WebViewClient." + (this.kind == 8 ? "onReceivedClientCertRequest" : "requestLoading");
        if (!(reply instanceof List)) {
            this.callback.invoke(new IllegalStateException("Unable to establish connection on channel: '" + channel + "'."));
            return;
        }
        List list = (List) reply;
        if (list.size() > 1) {
            this.callback.invoke(new IllegalStateException(list.get(0) + ": " + list.get(1) + (list.size() > 2 && list.get(2) != null ? " " + list.get(2) : "")));
            return;
        }
        this.callback.invoke(kotlin.Unit.INSTANCE);
    }
}
