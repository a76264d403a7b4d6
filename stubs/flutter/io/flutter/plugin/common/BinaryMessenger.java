// Stand-in for Flutter's embedding (not served here): the binary messenger between Dart and the platform.
package io.flutter.plugin.common;

import androidx.annotation.Nullable;

import java.nio.ByteBuffer;

public interface BinaryMessenger {
    void send(String channel, @Nullable ByteBuffer message);

    void send(String channel, @Nullable ByteBuffer message, @Nullable BinaryReply callback);

    void setMessageHandler(String channel, @Nullable BinaryMessageHandler handler);

    interface BinaryMessageHandler {
        void onMessage(@Nullable ByteBuffer message, BinaryReply reply);
    }

    interface BinaryReply {
        void reply(@Nullable ByteBuffer reply);
    }
}
