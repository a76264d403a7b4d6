package bridge;

import io.flutter.plugin.common.BasicMessageChannel;

/**
 * The channel key events are sent to the Dart side on; its reply says whether Dart handled them.
 */
public final class ChannelEmitter {
    public final BasicMessageChannel<Object> channel;

    public ChannelEmitter(BasicMessageChannel<Object> channel) {
        this.channel = channel;
    }
}
