package app.messaging;

import io.flutter.plugin.common.BasicMessageChannel;

/** A string message channel to the Dart side; DispatchTask kind 10 sends its payload on it. */
public final class MessageBus {
    public final BasicMessageChannel<String> channel;

    public MessageBus(BasicMessageChannel<String> channel) {
        this.channel = channel;
    }
}
