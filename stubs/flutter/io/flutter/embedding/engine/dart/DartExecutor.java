// Stand-in for Flutter's embedding (not served here): the engine's messenger, in-process in both
// directions. Messages from the Dart side reach the platform handler of their channel on the main
// thread and its reply comes back; messages the platform sends reach the handler the Dart side set.
package io.flutter.embedding.engine.dart;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import io.flutter.plugin.common.BinaryMessenger;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> platformHandlers = new ConcurrentHashMap<>();
    private final Map<String, BinaryMessageHandler> dartHandlers = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** The Dart side of the messenger: what it sends reaches the platform's handlers. */
    private final BinaryMessenger dartSide = new BinaryMessenger() {
        @Override
        public void send(String channel, @Nullable ByteBuffer message) {
            send(channel, message, null);
        }

        @Override
        public void send(String channel, @Nullable ByteBuffer message, @Nullable BinaryReply callback) {
            mainHandler.post(() -> deliver(platformHandlers, channel, message, callback));
        }

        @Override
        public void setMessageHandler(String channel, @Nullable BinaryMessageHandler handler) {
            register(dartHandlers, channel, handler);
        }
    };

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    public BinaryMessenger getDartSide() {
        return dartSide;
    }

    @Override
    public void send(String channel, @Nullable ByteBuffer message) {
        send(channel, message, null);
    }

    @Override
    public void send(String channel, @Nullable ByteBuffer message, @Nullable BinaryReply callback) {
        deliver(dartHandlers, channel, message, callback);
    }

    @Override
    public void setMessageHandler(String channel, @Nullable BinaryMessageHandler handler) {
        register(platformHandlers, channel, handler);
    }

    private static void register(Map<String, BinaryMessageHandler> handlers, String channel, @Nullable BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    private static void deliver(Map<String, BinaryMessageHandler> handlers, String channel, @Nullable ByteBuffer message, @Nullable BinaryReply callback) {
        BinaryMessageHandler handler = handlers.get(channel);
        AtomicBoolean done = new AtomicBoolean();
        BinaryReply reply = result -> {
            if (done.getAndSet(true)) {
                throw new IllegalStateException("Reply already submitted");
            }
            if (callback != null) {
                callback.reply(result);
            }
        };
        if (handler == null) {
            reply.reply(null);
        } else {
            handler.onMessage(message, reply);
        }
    }
}
