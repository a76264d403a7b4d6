// Stand-in for Flutter's embedding (not served here): a named stream of events; the stream handler
// starts when the Dart side listens and stops when it cancels.
package io.flutter.plugin.common;

import android.util.Log;

import androidx.annotation.Nullable;

public final class EventChannel {
    private final BinaryMessenger messenger;
    private final String name;
    private final StandardMethodCodec codec = StandardMethodCodec.INSTANCE;

    /**
     * Unlike Flutter's EventChannel, no constructor takes a codec or task queue, so calls and
     * events always use StandardMethodCodec.
     */
    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(@Nullable StreamHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : new BinaryMessenger.BinaryMessageHandler() {
            private EventSink activeSink;

            @Override
            public void onMessage(@Nullable java.nio.ByteBuffer message, BinaryMessenger.BinaryReply reply) {
                MethodCall call = codec.decodeMethodCall(message);
                try {
                    if ("listen".equals(call.method)) {
                        if (activeSink != null) {
                            ((Sink) activeSink).ended = true;
                            // A throw from this onCancel goes to the catch below and skips the new
                            // listen; Flutter logs it and still starts the new stream.
                            handler.onCancel(null);
                        }
                        activeSink = new Sink();
                        handler.onListen(call.arguments, activeSink);
                    } else if ("cancel".equals(call.method)) {
                        if (activeSink == null) {
                            reply.reply(codec.encodeErrorEnvelope("error", "No active stream to cancel", null));
                            return;
                        }
                        ((Sink) activeSink).ended = true;
                        activeSink = null;
                        handler.onCancel(call.arguments);
                    } else {
                        reply.reply(null);
                        return;
                    }
                    reply.reply(codec.encodeSuccessEnvelope(null));
                } catch (RuntimeException e) {
                    Log.e("EventChannel#" + name, "Failed to " + call.method + " event stream", e);
                    reply.reply(codec.encodeErrorEnvelope("error", e.getMessage(), null));
                }
            }
        });
    }

    private final class Sink implements EventSink {
        volatile boolean ended;

        @Override
        public void success(Object event) {
            if (!ended) messenger.send(name, codec.encodeSuccessEnvelope(event));
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            if (!ended) messenger.send(name, codec.encodeErrorEnvelope(errorCode, errorMessage, errorDetails));
        }

        @Override
        public void endOfStream() {
            if (!ended) messenger.send(name, null);
            ended = true;
        }
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }
}
