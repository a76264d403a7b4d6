package app.callback;

import app.activity.ActivityUpdateCode;

import io.flutter.plugin.common.EventChannel.EventSink;

/**
 * Hands activity updates and update errors on to the event stream's sink.
 */
public final class CallbackWrapper {
    public final EventSink sink;

    public CallbackWrapper(EventSink sink) {
        this.sink = sink;
    }

    public final void onUpdate(String data) {
        sink.success(data);
    }

    public final void onFailure(ActivityUpdateCode code) {
        sink.error(code.name(), code.description(), null);
    }
}
